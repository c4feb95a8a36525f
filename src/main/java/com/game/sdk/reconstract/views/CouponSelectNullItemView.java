/*
 * Shows the "no coupon" choice in a coupon list, with a check mark when that choice is selected. A
 * tap anywhere on the inflated content reports (true, null) to the listener, the form a real
 * coupon row never uses, and setData only reads the entity's selected flag.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.game.sdk.reconstract.listeners.CouponItemClickListener;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.widget.GMLinearLayout;

public class CouponSelectNullItemView extends GMLinearLayout implements View.OnClickListener
{
    private ImageView selected_IV;
    /**
     * Mirrors the check mark's state as last set by updateStatus.
     */
    private boolean selected = false;
    private CouponItemClickListener listener;

    public CouponSelectNullItemView(Context context)
    {
        super(context);
    }

    public CouponSelectNullItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setListener(CouponItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void initViews()
    {
        contentView = inflate(mContext, getLayoutByName("adapter_item_coupon_list_null_item_view"),this);

        selected_IV = (ImageView) contentView.findViewById(getIdByName("iv_adapter_item_coupon_null_item_selected"));

        // The listener is on the whole content view, so any tap on the row counts.
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Nothing happens until setListener has given a listener.
        if(null != listener)listener.onItemClicked(true,null);
    }

    public void setData(CouponItemEntity entity)
    {
        // Only the selected flag is read, and the entity must not be null.
        updateStatus(entity.selected);
    }

    private void updateStatus(boolean selected)
    {
        this.selected = selected;

        // GONE frees the check mark's space when the choice is not selected.
        selected_IV.setVisibility(selected ? VISIBLE : GONE);
    }
}
