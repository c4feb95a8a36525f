/*
 * Lists messages in a ListView through MessageListAdapter. Two sources fill it, and both end in
 * setData(List): a news-list request sent on every attach, and a local broadcast carrying a
 * NewMessageListResult. Item clicks go to the MainContentItemListener; in the user center, that
 * listener opens the detail page.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ListView;

import com.game.sdk.reconstract.adapter.MessageListAdapter;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.MessageItemEntity;
import com.game.sdk.reconstract.model.MessageListResult;
import com.game.sdk.reconstract.model.NewMessageItemEntity;
import com.game.sdk.reconstract.model.NewMessageListResult;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.GMLinearLayout;
import com.game.sdk.reconstract.widget.loadingdialog.DialogFactory;

import java.util.List;

public class UserCenterMessageListView extends GMLinearLayout implements MessageItemView.MessageItemClickListener  {

    private ListView messageList_LV;
    private MessageListAdapter adapter;
    private MainContentItemListener jumper;

    public void setJumper(MainContentItemListener jumper) {
        this.jumper = jumper;
    }

    public UserCenterMessageListView(Context context) {
        super(context);
    }

    public UserCenterMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_message_list"), this);
        messageList_LV = (ListView) contentView.findViewById(getIdByName("lv_user_center_message_list"));
        dialogFactory = new DialogFactory(mContext);
        initListView();
    }

    private void initListView() {
        adapter = new MessageListAdapter(mContext);
        // The adapter reports item clicks back to this view's onMessageItemClick.
        adapter.setClickListener(this);
        messageList_LV.setAdapter(adapter);
    }

    public void setData(MessageListResult msgList) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refetches every time the view is attached, so returning to the tab reloads the list.
        refreshData();
    }

    public void setData(List<NewMessageItemEntity> data) {
        adapter.setDataItems(data);
    }

    @Override
    protected void onReceiveBroadCast(Intent intent) {
        super.onReceiveBroadCast(intent);
        // Only this action is handled. Its extra must be a NewMessageListResult, and that result's
        // list becomes the shown data.
        if("bc_for_msg_list_view".equals(intent.getAction())){
            NewMessageListResult dataList = (NewMessageListResult) intent.getSerializableExtra("data_for_msg_list_view");
            List<NewMessageItemEntity> data = dataList.result;
            setData(data);
        }
    }

    @Override
    public void onMessageItemClick(MessageItemEntity entity) {
        // Without a jumper, the click is dropped.
        if(jumper != null){
            jumper.onMessageItemClick(entity);
        }
    }

    private void refreshData() {
        UserCenterManager.requestGetNewsList(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The loading dialog is dismissed on both success and failure.
                dialogFactory.dismissLoading();

                NewMessageListResult msgList = (NewMessageListResult) data;
                // A null result or a null list leaves the current items as they are.
                if(msgList != null && msgList.result != null) {
                    setData(msgList.result);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                dialogFactory.dismissLoading();
                // On failure, the message is shown to the user as a short toast.
                GlobalUtil.shortToast(msg);
            }
        });
    }
}
