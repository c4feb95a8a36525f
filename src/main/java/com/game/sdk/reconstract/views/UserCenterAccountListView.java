/*
 * Shows a summary list of the user's account items and a row that opens a web page. initViews
 * inflates the layout, wires the link row and builds the adapter. The adapter is filled straight
 * away with default entries read from the current user in UserModel. Nothing in this view fills
 * the list again afterwards.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.game.sdk.reconstract.adapter.AccountListAdapter;
import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.model.AccountItemEntity;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.GMLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class UserCenterAccountListView extends GMLinearLayout implements View.OnClickListener {
    private ListView accountList_LV;
    private RelativeLayout seeMore_RL;
    private AccountListAdapter adapter;

    private MainContentItemListener jumper;

    public void setJumper(MainContentItemListener jumper) {
        this.jumper = jumper;
    }

    public UserCenterAccountListView(Context context) {
        super(context);
    }

    public UserCenterAccountListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext,getLayoutByName("view_user_center_account_list_view"),this);
        accountList_LV = (ListView)contentView.findViewById(getIdByName("lv_user_center_account_list"));
        seeMore_RL = (RelativeLayout)contentView.findViewById(getIdByName("rl_user_center_account_see_more"));
        seeMore_RL.setOnClickListener(this);
        initListView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void initListView() {
        // The adapter must be attached before initDefaultList gives it items.
        adapter = new AccountListAdapter(mContext);
        accountList_LV.setAdapter(adapter);
        //先显示一个默认的列表
        initDefaultList();
    }

    /**
     * Builds four entries in fixed order: VIP gifts, coupons, coins and points. A fifth bind-phone
     * entry is added only when the user still needs binding. The counts come from UserModel's user
     * object, so getUser() must not return null at this point.
     */
    private void initDefaultList() {
        List<AccountItemEntity> accountItems = new ArrayList<>();
        AccountItemEntity vipGiftItem = new AccountItemEntity();
        vipGiftItem.name = "VIP礼包";
        // The VIP gift count is a fixed "2", not a value from the user.
        vipGiftItem.num = "2";
        accountItems.add(vipGiftItem);

        AccountItemEntity couponItem = new AccountItemEntity();
        couponItem.name = "优惠券";
        couponItem.num = UserModel.getInstance().getUser().getPay_coupon_count_all();
        accountItems.add(couponItem);

        AccountItemEntity coinItem = new AccountItemEntity();
        coinItem.name = "猫币";
        coinItem.num = UserModel.getInstance().getUser().getCoins();
        accountItems.add(coinItem);

        AccountItemEntity pointItem = new AccountItemEntity();
        pointItem.name = "积分";
        pointItem.num = UserModel.getInstance().getUser().getUser_point();
        accountItems.add(pointItem);

        if (UserModel.getInstance().getUser().isNeed_bind()){
            AccountItemEntity bindPhoneItem = new AccountItemEntity();
            bindPhoneItem.name = "绑定手机";
            // The bind-phone entry has no count.
            bindPhoneItem.num = "";
            accountItems.add(bindPhoneItem);
        }

        adapter.setDataItems(accountItems);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == seeMore_RL.getId()) {
            // Opens a fixed web address through GlobalUtil.
            GlobalUtil.openUrl(mContext,"http://img.sdk-platform.example/0/0122pingtai/");
        }
    }
}
