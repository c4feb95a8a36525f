/*
 * Binds one coupon entity to a list row and passes taps on the row's main container to a
 * CouponItemClickListener. initViews inflates the layout and finds the text views by resource
 * name. setData fills them from the entity and keeps the entity, and onClick hands that stored
 * entity back to the listener. setData must run before a tap, so the listener gets the entity of
 * the row that is currently shown.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.CouponItemClickListener;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.widget.GMLinearLayout;

//头部显示游戏名称 描述说明 以及有效时间等

public class NewCouponItemView extends GMLinearLayout implements View.OnClickListener {
    private TextView valueTips_TV;
    private TextView condition_TV;
    private TextView validate_TV;
    private TextView name_TV;
    private TextView gameName_TV;
    private RelativeLayout content_RL;
    /**
     * Optional. While it is null, taps on the row do nothing.
     */
    private CouponItemClickListener listener;
    /**
     * The last entity given to setData. It stays null until then, and onClick reports it.
     */
    private CouponItemEntity entity;

    public void setListener(CouponItemClickListener listener) {
        this.listener = listener;
    }

    public NewCouponItemView(Context context) {
        super(context);
    }

    public NewCouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("adapter_item_coupon_list_item_for_all_view_guaimao"), this);
        valueTips_TV = (TextView) contentView.findViewById(getIdByName("tv_adapter_item_coupon_value"));
        condition_TV = (TextView) contentView.findViewById(getIdByName("tv_adapter_item_coupon_condition_tips"));
        validate_TV = (TextView) contentView.findViewById(getIdByName("tv_adapter_item_coupon_validate_time"));
        name_TV = (TextView) contentView.findViewById(getIdByName("tv_adapter_item_coupon_item_name"));
        content_RL = (RelativeLayout) contentView.findViewById(getIdByName("rl_adapter_item_coupon_item_main_container"));
        gameName_TV = (TextView) contentView.findViewById(getIdByName("tv_adapter_item_coupon_game_name"));
        // Only the main container gets this listener, so onClick checks ids against it alone.
        content_RL.setOnClickListener(this);
    }

    /**
     * A null entity leaves every view and the stored entity unchanged, so a reused row keeps its
     * earlier text. The boolean is not read here.
     */
    public void setData(CouponItemEntity entity, boolean isForPurchase) {
        if (entity != null) {
            this.entity = entity;
            valueTips_TV.setText(String.valueOf(entity.deduct_amount));
            // The threshold is placed inside the sentence. For need_amount 50 the text reads
            // 满50元使用.
            condition_TV.setText(String.format("满%s元使用",String.valueOf(entity.need_amount)));
            validate_TV.setText(String.format("至 %s 日前有效",(TextUtils.isEmpty(entity.end_time) ? "" : entity.end_time)));
            name_TV.setText((!TextUtils.isEmpty(entity.pay_coupon_name) ? entity.pay_coupon_name : ""));
            // A null game_name falls back to empty, like the name and end time.
            gameName_TV.setText("【"+(TextUtils.isEmpty(entity.game_name) ? "" : entity.game_name)+"】");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == content_RL.getId()) {
            if (listener != null) {
                // The first argument from this view is always false. The second is the entity from
                // the latest setData, and it is null if none was set.
                listener.onItemClicked(false, entity);
            }
        }
    }
}
