/*
 * Binds gift entities to NewGiftListItemView rows, one row per entity, in list order. setDataItems
 * replaces the whole list and triggers a redraw; getView reuses a recycled row, found through its
 * tag, before creating a new one.
 */
package com.game.sdk.reconstract.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.game.sdk.reconstract.model.GiftItemEntity;
import com.game.sdk.reconstract.views.NewGiftListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据数据数量填充列表
 *
 */
public class GiftListAdapter extends BaseAdapter {

    private Context mContext;
    private List<GiftItemEntity> mDatas;

    public GiftListAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * Copies the elements in, so later changes to the caller's list appear only after another
     * call.
     */
    public void setDataItems(List<GiftItemEntity> data) {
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

        NewGiftListItemView mGiftListItemView;
        if (convertView == null) {
            mGiftListItemView = new NewGiftListItemView(mContext);
            convertView = mGiftListItemView;
            // The view is its own tag, so reuse reads back the same object.
            convertView.setTag(convertView);
        } else {
            mGiftListItemView = (NewGiftListItemView) convertView.getTag();
        }
        // Rebinding is needed on every call because a recycled row still shows its previous
        // entity.
        mGiftListItemView.setData(mDatas.get(position));

        return convertView;
    }
}
