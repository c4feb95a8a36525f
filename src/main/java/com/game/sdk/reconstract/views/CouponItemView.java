/*
 * Renders one coupon as a selectable row and reports taps to a CouponItemClickListener. setData
 * fills amount, spending threshold, expiry, start date, name and the selected check mark, then
 * decides whether the "not yet usable" cover shows. Taps on the main container are passed on with
 * the stored entity; taps on the cover produce no callback.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.CouponItemClickListener;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.widget.GMLinearLayout;

public class CouponItemView extends GMLinearLayout implements View.OnClickListener
{
    private TextView valueTips_TV;
    private TextView condition_TV;
    private TextView validate_TV;
    private ImageView selected_IV;
    private TextView name_TV;
    private RelativeLayout cover_RL;
    private RelativeLayout content_RL;
    private TextView unableTips_TV;
    private CouponItemEntity entity;

    /**
     * Optional; a null listener makes content taps do nothing.
     */
    private CouponItemClickListener listener;

    public void setListener(CouponItemClickListener listener)
    {
        this.listener = listener;
    }

    public CouponItemView(Context context)
    {
        super(context);
    }

    public CouponItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void initViews()
    {
        contentView = inflate(mContext, getLayoutByName("adapter_item_coupon_list_item_for_select_view_guaimao"),this);

        valueTips_TV = (TextView) contentView.findViewById(getIdByName("tv_adapter_item_coupon_value"));
        condition_TV = (TextView) contentView.findViewById(getIdByName("tv_adapter_item_coupon_condition_tips"));
        validate_TV = (TextView) contentView.findViewById(getIdByName("tv_adapter_item_coupon_validate_time"));
        selected_IV = (ImageView) contentView.findViewById(getIdByName("iv_adapter_item_coupon_item_selected"));
        name_TV = (TextView) contentView.findViewById(getIdByName("tv_adapter_item_coupon_item_name"));
        cover_RL = (RelativeLayout) contentView.findViewById(getIdByName("rl_adapter_item_coupon_item_unable_container"));
        content_RL = (RelativeLayout) contentView.findViewById(getIdByName("rl_adapter_item_coupon_item_main_container"));
        unableTips_TV = (TextView) contentView.findViewById(getIdByName("tv_adapter_item_coupon_item_unable_tips_gm"));

        content_RL.setOnClickListener(this);
        // The cover also gets a listener, so it takes its own taps, which onClick then ignores.
        cover_RL.setOnClickListener(this);
    }

    public void setData(CouponItemEntity entity,boolean isForPurchase)
    {
        if(entity != null)
        {
            this.entity = entity;

            valueTips_TV.setText(String.valueOf(entity.deduct_amount));
            // With need_amount 100 this reads "满100元使用".
            condition_TV.setText(String.format("满%s元使用", String.valueOf(entity.need_amount)));
            // An empty end time still prints the surrounding words with nothing between them.
            validate_TV.setText(String.format("至 %s 日前", TextUtils.isEmpty(entity.end_time) ? "" : entity.end_time));
            unableTips_TV.setText(String.format("优惠券%s可开始使用",entity.getStartDateString()));
            selected_IV.setVisibility(entity.selected ? VISIBLE : GONE);
            name_TV.setText(!TextUtils.isEmpty(entity.pay_coupon_name) ? entity.pay_coupon_name : "");

            // In the purchase flow the cover is always hidden, whatever the coupon's usable flag
            // says.
            if(isForPurchase)//购买触发的只需要屏蔽遮罩层就可以了
            {
                cover_RL.setVisibility(GONE);
            }else
            {
                // Outside purchase, an unusable coupon gets the cover with its start-date tip.
                cover_RL.setVisibility(entity.usable? GONE : VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == content_RL.getId())
        {
            // false tells the listener a real coupon was picked, as opposed to the no-coupon row,
            // which passes true and null.
            if(null != listener)listener.onItemClicked(false,entity);

            return;
        }
        if(v.getId() == cover_RL.getId())
        {
            return;
        }
    }
}
