/*
 * Hosts the user center's two tabs and shows one page at a time in a frame container. The Mine tab
 * shows a UserCenterMainFunctionView, the Message tab shows a message list, and a message picked
 * from that list opens a detail page in the same container. This view is the
 * MainContentItemListener for those child pages, so their clicks come back here. Each click either
 * swaps the page or is passed on to the FragmentChangeListener given through setFragmentJumper.
 * Child pages are created lazily, kept in fields and reused, so each one is re-attached, and runs
 * its attach logic again, every time it is shown.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.game.sdk.reconstract.listeners.FragmentChangeListener;
import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.model.ActivityItemEntity;
import com.game.sdk.reconstract.model.CountTipsEntity;
import com.game.sdk.reconstract.model.MessageItemEntity;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.widget.GMLinearLayout;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;

import java.util.List;

public class UserCenterMainContentView extends GMLinearLayout implements MainContentItemListener, View.OnClickListener{

    private UserCenterMainFunctionView mineDefaultView;
    private UserCenterIdInfoView idInfoView;
    private UserCenterMessageListView messageListView;
    private UserCenterAccountListView accountListView;
    private UserCenterMessageDetailView msgDetailView;

    /**
     * fragment的跳转监听器
     */
    private FragmentChangeListener fragmentJumper;

    /**
     * tab切换按钮
     */
    private UserCenterTabView mine_MCTV, message_MCTV;
    private FrameLayout container_FL;
    private User userInfo;

    public UserCenterMainContentView(Context context) {
        super(context);
    }

    public UserCenterMainContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_main_content"), this);

        this.message_MCTV = (UserCenterTabView)contentView.findViewById(getIdByName("uctv_user_center_message"));
        this.mine_MCTV = (UserCenterTabView)contentView.findViewById(getIdByName("uctv_user_center_mine"));
        this.container_FL = (FrameLayout)contentView.findViewById(getIdByName("fl_user_center_main_content_container"));
        // Both tabs share onClick, which tells them apart by view id.
        this.message_MCTV.setOnClickListener(this);
        this.mine_MCTV.setOnClickListener(this);

        // The Mine page must exist before the performClick below, because that click shows it
        // through onClick and showDefaultView.
        mineDefaultView = new UserCenterMainFunctionView(mContext);
        mineDefaultView.setJumper(this);

        // The simulated click selects the Mine tab at start. showDefaultView does not touch
        // fragmentJumper, so this works before setFragmentJumper is called.
        mine_MCTV.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        accountListView = new UserCenterAccountListView(mContext);
        accountListView.setJumper(this);
    }

    /**
     * 切换到Mine 默认模块
     */
    private void showDefaultView() {

        // Normally already built in initViews; this path rebuilds it and re-links it to this view
        // if the field is null.
        if(mineDefaultView == null){
            mineDefaultView = new UserCenterMainFunctionView(mContext);
            mineDefaultView.setJumper(this);
        }
        showCertainView(mineDefaultView);

        message_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_DEFAULT);
        mine_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_SELECTED);
    }

    /**
     * Clears the container first, so it holds only the given page, stretched to fill it. Removing
     * a page detaches it, so showing a cached page again re-runs its onAttachedToWindow: the
     * message list refetches and the detail view re-sends its read-status request.
     */
    public void showCertainView(View v) {
        container_FL.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container_FL.addView(v, lp);
    }

    @Override
    public void accountListItemViewClick(int itemType) {
        // Only itemType 1 is acted on, and it goes to the coupon list; every other value is
        // ignored.
        if (itemType == 1) {
            fragmentJumper.goToCouponListFragment();
        }
    }

    @Override
    public void messageListItemViewClick(int messageId) {

    }

    @Override
    public void onGiftItemClick() {
        showGiftListView();
    }

    public void showGiftListView(){
        if(fragmentJumper != null){
            fragmentJumper.goToGiftListFragment();
        }
    }

    @Override
    public void onActivityItemClick() {
        if(fragmentJumper != null){
            fragmentJumper.goToActivityListFragment();
        }
    }

    @Override
    public void onAccountItemClick() {
        // Account navigation goes out as a local broadcast with this action, not through
        // fragmentJumper.
        LocalBroadcasts.sendLocalBroadcast("bc_intent_go_to_account_view");
    }

    @Override
    public void onLogoutClick() {
        if(fragmentJumper != null){
            fragmentJumper.goToLogin();
        }
    }

    @Override
    public void onChangeAccount() {
        // The steps run in this order: the floating window is destroyed, the user center is
        // closed, and then the account is logged out with this view's context.
        FloatWindow.destroy();
        fragmentJumper.closeUserCenter();
        UserPresenter.logoutAccount(mContext);
    }

    /**
     * Comes from the message list. It opens the clicked message's detail page inside this
     * container instead of going to a fragment.
     */
    @Override
    public void onMessageItemClick(MessageItemEntity messageItemEntity) {
        showMessageDetailView(messageItemEntity);
    }

    @Override
    public void onCSItemClick() {
        if(fragmentJumper != null){
            fragmentJumper.goToCSFragment();
        }
    }

    /**
     * This no-argument overload comes from the Mine page's message row and goes to the message
     * fragment, unlike the entity overload above.
     */
    @Override
    public void onMessageItemClick() {
        if(fragmentJumper != null){
            fragmentJumper.goToMessageFragment();
        }
    }

    @Override
    public void onDownloadItemClick() {
        if(fragmentJumper != null){
            fragmentJumper.onDownloadButtonClick();
        }
    }

    /**
     * One detail view is reused for all messages, with its data replaced. While it is shown, the
     * Message tab takes VIEW_STATUS_TYPE_SECOND_ITEM rather than SELECTED.
     */
    private void showMessageDetailView(MessageItemEntity msg) {

        if(msgDetailView == null){
            msgDetailView = new UserCenterMessageDetailView(mContext);
        }
        msgDetailView.setData(msg);

        showUnSelectedTabs();

        mine_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_DEFAULT);
        message_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_SECOND_ITEM);

        showCertainView(msgDetailView);
    }

    private void showUnSelectedTabs() {
        message_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_DEFAULT);
        mine_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_DEFAULT);
    }

    @Override
    public void onClick(View v) {
        // The two tabs need different ids; if they matched, every click would take the Mine
        // branch.
        if(v.getId() == mine_MCTV.getId()){
            showDefaultView();
        }else if(v.getId() == message_MCTV.getId()){
            showMessageView();
        }
    }

    private void showMessageView() {
        if (messageListView == null) {
            messageListView = new UserCenterMessageListView(mContext);
        }
        // The jumper is set every time the tab is shown, not only when the list is created.
        messageListView.setJumper(this);

        showUnSelectedTabs();

        message_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_SELECTED);
        mine_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_DEFAULT);

        showCertainView(messageListView);
        // Each time the message tab is shown, the listener gets onMessageTabClick, after the list
        // is already in the container.
        refreshMessageTips();
    }

    private void refreshMessageTips() {
        if (fragmentJumper != null) {
            fragmentJumper.onMessageTabClick();
        }
    }


    public void setFragmentJumper(FragmentChangeListener fragmentJumper) {
        this.fragmentJumper = fragmentJumper;
    }

    /**
     * true goes through performClick, so the normal onClick path selects the Message tab; false
     * leaves the current tab as it is.
     */
    public void setMsgList(boolean msgList) {
        if (msgList) {
            message_MCTV.performClick();
        }
    }

    public void updateAppDownloadIcon() {

    }

    public void setUserInfo(User userInfo) {
    }

    public void refreshTips(CountTipsEntity entity) {

    }

    public void refreshDotTips(CountTipsEntity entity) {

    }

    public void refreshKFDotTips() {

    }

    public void refreshActivityTips(List<ActivityItemEntity> list) {

    }

    public void stopAnimation() {

    }

}
