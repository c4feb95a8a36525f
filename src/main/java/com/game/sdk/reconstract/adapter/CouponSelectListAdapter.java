/*
 * Lists selectable coupons with the last row rendered differently: every row before the last uses
 * a recycled CouponItemView, and the last uses a CouponSelectNullItemView built anew on each call.
 * Both kinds receive the listener held in itemClickListener at bind time, so it should be set
 * before rows are built. setDataItems replaces the contents and triggers a redraw.
 */
package com.game.sdk.reconstract.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.game.sdk.reconstract.listeners.CouponItemClickListener;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.views.CouponItemView;
import com.game.sdk.reconstract.views.CouponSelectNullItemView;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CouponItemEntity> mDatas;
    private CouponItemClickListener itemClickListener;

    public void setItemClickListener(CouponItemClickListener listener) {
        itemClickListener = listener;
    }

    public CouponSelectListAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * Copies the elements into the adapter's own list; later changes to the caller's list show
     * only after another call.
     */
    public void setDataItems(List<CouponItemEntity> data) {
        mDatas.clear();
        mDatas.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 1){
            CouponItemView mCouponItemView;
            // The instanceof check keeps a recycled last-row view from being cast to
            // CouponItemView.
            if (convertView != null && convertView instanceof CouponItemView) {
                mCouponItemView = (CouponItemView) convertView.getTag();
            } else {
                mCouponItemView = new CouponItemView(mContext);
                convertView = mCouponItemView;
                convertView.setTag(convertView);
            }
            mCouponItemView.setData(mDatas.get(position), true);
            mCouponItemView.setListener(itemClickListener);
            return convertView;
        }else {
            // The last row is not recycled, so its view is recreated on every bind.
            CouponSelectNullItemView view = new CouponSelectNullItemView(mContext);
            view.setData(mDatas.get(position));
            view.setListener(itemClickListener);
            return view;
        }
    }

    /**
     * With four items, positions 0 to 2 get type 1 and position 3 gets type 2; with a single item
     * the only row is type 2.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        if (position == mDatas.size() - 1){
            type = 2;
        }
        return type;
    }
}
