/*
 * Renders a coupon list made of two row kinds taken from the data items held by GMBaseAdapter:
 * type 1 rows show a tip built from a numeric string, and type 2 rows show a coupon entity. Any
 * other view type gets a new empty TextView. Rows of both kinds are recycled by storing each view
 * as its own tag and reading it back on reuse.
 */
package com.game.sdk.reconstract.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.reconstract.base.GMBaseAdapter;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.views.CouponTipsItemView;
import com.game.sdk.reconstract.views.NewCouponItemView;

public class CouponListAdapter extends GMBaseAdapter {

    public final static int VIEW_TYPE_GET_TIPS_GM = 1;
    public final static int VIEW_TYPE_COUPON_ITEM_GM = 2;

    private Context mContext;

    public CouponListAdapter(Context context) {
        super(context);
        // Three view types cover 1, 2 and the default branch.
        super.VIEW_TYPE_COUNT = 3;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_GET_TIPS_GM:
                CouponTipsItemView mCouponTipsItemView;
                if (null == convertView) {
                    mCouponTipsItemView = new CouponTipsItemView(mContext);
                    convertView = mCouponTipsItemView;
                    // The view is its own tag; the cast on reuse relies on a recycled view being
                    // handed back only for the same view type.
                    convertView.setTag(convertView);
                } else {
                    mCouponTipsItemView = (CouponTipsItemView) convertView.getTag();
                }
                // The data must be a String of digits: "3" becomes 3, while a non-numeric string
                // throws NumberFormatException.
                mCouponTipsItemView.setData(Integer.valueOf((String) mAdapterDataItemList.get(position).getData()));
                return convertView;
            case VIEW_TYPE_COUPON_ITEM_GM:
                NewCouponItemView mNewCouponItemView;
                if (null == convertView) {
                    mNewCouponItemView = new NewCouponItemView(mContext);
                    convertView = mNewCouponItemView;
                    convertView.setTag(convertView);
                } else {
                    mNewCouponItemView = (NewCouponItemView) convertView.getTag();
                }
                // Passes false here, while the select list passes true for the same flag.
                mNewCouponItemView.setData((CouponItemEntity) mAdapterDataItemList.get(position).getData(), false);
                return convertView;
            default:
                // Built fresh each time and never recycled.
                return new TextView(mContext);
        }
    }

}
