/*
 * Shows one account entry in a list row and turns a tap on that row into a local broadcast chosen
 * by the entry's name. initViews inflates the layout and caches its children, including the number
 * label's original colours. setData first resets the parts that entries change, then applies the
 * branch for the coupon, bind-phone or VIP-gift entry; the coupon counts come from
 * shared-preference strings. onClick reads the entity stored by setData, so setData must receive a
 * non-null entity before the row can be tapped.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.model.AccountItemEntity;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.widget.GMLinearLayout;

public class AccountItemView extends GMLinearLayout implements View.OnClickListener
{
    public static final int ACCOUNT_VIEW_TYPE_COUPON = 1;

    private TextView name_TV;
    private TextView num_TV;
    /**
     * The number label's colours as inflated, captured in initViews so setData can undo the red
     * text set for a VIP row.
     */
    private ColorStateList numColors;
    private ImageView forward_IV;
    private RelativeLayout item_RL;
    private DotView newTips_DV;

    /**
     * The last non-null entity given to setData; onClick matches on its name.
     */
    private AccountItemEntity entity;
    private TextView validCouponCount_TV;
    private TextView waitToGetCouponCount_TV;
    private LinearLayout couponTipsContainer_LL;

    public AccountItemView(Context context)
    {
        super(context);
    }

    public AccountItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void initViews()
    {
        contentView = inflate(mContext,getLayoutByName("adapter_item_account_list_item_view_guaimao"),this);
        name_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_account_item_name_guaimao"));
        num_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_account_item_num_guaimao"));
        // Read before any setTextColor call, so this holds the layout's own colours.
        numColors = num_TV.getTextColors();
        forward_IV = (ImageView) contentView.findViewById(getIdByName("iv_user_center_account_coin_forward_guaimao"));
        newTips_DV = (DotView) contentView.findViewById(getIdByName("dv_user_center_account_item_new_tips"));
        item_RL = (RelativeLayout) contentView.findViewById(getIdByName("rl_user_center_account_coin_guaimao"));
        // Only this container gets the listener, so onClick sees taps on it alone.
        item_RL.setOnClickListener(this);

        couponTipsContainer_LL = (LinearLayout) contentView.findViewById(getIdByName("ll_user_center_account_item_coupon_tips_container_guaimao"));
        validCouponCount_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_account_item_valid_coupon_count_guaimao"));
        waitToGetCouponCount_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_account_item_wait_to_get_coupon_count_guaimao"));
    }

    //----------------------------------------------------------------------------------
    // 根据条目名称发送跳转广播
    //----------------------------------------------------------------------------------
    @Override
    public void onClick(View v)
    {
        if(v.getId() == item_RL.getId())
        {
            // Matching is exact on the Chinese entry name; any other name sends nothing.
            if(entity.name.equals("优惠券"))
            {
                LocalBroadcasts.sendLocalBroadcast("bc_intent_go_to_coupon_list");
                return;
            }else if(entity.name.equals("绑定手机"))
            {
                // Without a pending binding the tap does nothing.
                if(UserModel.getInstance().userNeedBind())
                {
                    LocalBroadcasts.sendLocalBroadcast("bc_intent_go_to_bind_phone");
                }

                return;
            }else if(entity.name.equals("VIP礼包"))
            {
                LocalBroadcasts.sendLocalBroadcast("bc_intent_go_to_vip_gift_list");

                return;
            }
        }
    }

    //-------------------------------------------------------------------------------------------------
    // 根据实体对象填充布局
    //-------------------------------------------------------------------------------------------------
    public void setData(AccountItemEntity entity)
    {
        // Hidden before the null check so only a coupon entry shows it, even when the row is
        // reused.
        couponTipsContainer_LL.setVisibility(GONE);

        // A null entity keeps the previous text and entity, and only the coupon tips are hidden.
        if(entity != null)
        {
            this.entity = entity;

            newTips_DV.setVisibility(INVISIBLE);
            // The VIP gift branch may hide or recolour the number, so a reused row starts from the
            // layout's.
            num_TV.setVisibility(VISIBLE);
            num_TV.setTextColor(numColors);

            name_TV.setText(TextUtils.isEmpty(entity.name) ? "" : entity.name);


            num_TV.setText(String.valueOf(entity.num));
            forward_IV.setVisibility((!TextUtils.isEmpty(entity.name) && entity.name.equals("优惠券") ? VISIBLE : GONE));
            // This overwrites the line above, so here the arrow shows only for the bind-phone
            // entry; the VIP and coupon branches below set it again.
            forward_IV.setVisibility((!TextUtils.isEmpty(entity.name) && entity.name.equals("绑定手机") ? VISIBLE : GONE));
            if("VIP礼包".equals(entity.name)){
                // Parses the gift count, e.g. 3 gives the red text "3份礼包待领取" with the arrow, while
                // 0 makes the number INVISIBLE (keeping its space) and drops the arrow.
                int waitToGetVipGift = Integer.valueOf(entity.num);

                if(waitToGetVipGift>0) {
                    num_TV.setVisibility(VISIBLE);
                    num_TV.setText(String.format("%s份礼包待领取",entity.num));
                    num_TV.setTextColor(Color.parseColor("#f85d5d"));
                    forward_IV.setVisibility(VISIBLE);
                }else {
                    num_TV.setVisibility(INVISIBLE);
                    forward_IV.setVisibility(GONE);
                }

            }
            if("优惠券".equals(entity.name)){

                // The pending-coupon count is stored as a string with "0" as the default, so it
                // must hold an integer for this parse to succeed.
                int waiToGetCoupon = Integer.valueOf(SharedPreferencesUtil.getString("gm_has_wait_to_get_coupon","0"));


                // The number label is blanked because the coupon counts appear in the tips
                // container instead.
                num_TV.setText(String.format(""));
                newTips_DV.setVisibility(waiToGetCoupon > 0 ? VISIBLE : INVISIBLE);
                forward_IV.setVisibility(VISIBLE);
                couponTipsContainer_LL.setVisibility(VISIBLE);
                int validCouponCount = Integer.valueOf(SharedPreferencesUtil.getString("gm_avalid_coupon_count","0"));
                int waitToGetCount =  Integer.valueOf(SharedPreferencesUtil.getString("gm_has_wait_to_get_coupon","0"));
                // With a stored value of 2 this reads "2张".
                validCouponCount_TV.setText(String.format("%d张", validCouponCount));
                waitToGetCouponCount_TV.setText(String.format("%d张待领取", waitToGetCount));


                // A zero count is made INVISIBLE, not GONE, so the other tip keeps its position.
                validCouponCount_TV.setVisibility(validCouponCount > 0 ? VISIBLE : INVISIBLE);
                waitToGetCouponCount_TV.setVisibility(waiToGetCoupon > 0 ? VISIBLE : INVISIBLE);

            }
        }
    }

    private MainContentItemListener jumper;

    public void setJumper(MainContentItemListener jumper)
    {
        this.jumper = jumper;
    }
}
