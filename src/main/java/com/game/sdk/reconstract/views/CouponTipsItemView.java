package com.game.sdk.reconstract.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.game.sdk.reconstract.utils.DeviceUtil;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * Top row of the coupon list telling how many coupons are still waiting to be claimed.
 */
public class CouponTipsItemView extends GMLinearLayout {
    private TextView tips_TV;

    public CouponTipsItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setOrientation(VERTICAL);
        tips_TV = new TextView(mContext);
        // Equal 12dp padding on every side of the text.
        int padding = DeviceUtil.dip2px(mContext, 12);
        tips_TV.setPadding(padding, padding, padding, padding);
        tips_TV.setTextSize(13);
        tips_TV.setTextColor(Color.parseColor("#f85d5d"));
        addView(tips_TV, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * For example 3 shows "您有3张优惠券待领取".
     */
    public void setData(int count) {
        // Formats with the default locale, so %d may print that locale's digits rather than ASCII
        // ones.
        tips_TV.setText(String.format("您有%d张优惠券待领取", count));
    }
}
