/*
 * Binds VIP gift entities to VipGiftListItemView rows, one row per entity in list order. setData
 * replaces the whole list and triggers a redraw; getView reuses a recycled row through its tag and
 * rebinds it.
 */
package com.game.sdk.reconstract.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.game.sdk.reconstract.model.VipGiftItemEntity;
import com.game.sdk.reconstract.views.VipGiftListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP特权专属礼包列表适配器
 */
public class VipGiftListAdapter extends BaseAdapter {

    private Context mContext;
    private List<VipGiftItemEntity> mDatas;


    public VipGiftListAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * Copies the elements in, so later changes to the caller's list appear only after another
     * call.
     */
    public void setData(List<VipGiftItemEntity> datas){
        mDatas.clear();
        mDatas.addAll(datas);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mDatas != null)
            return mDatas.size();
        else
            return 0;
    }

    /**
     * Returns the entity type directly, so callers need no cast.
     */
    @Override
    public VipGiftItemEntity getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipGiftListItemView viewHolder;
        if (convertView == null){
            viewHolder = new VipGiftListItemView(mContext);
            convertView = viewHolder;
            // The tag is the row itself, so the cast on reuse gets back the same object.
            convertView.setTag(viewHolder);
        }else
            viewHolder = (VipGiftListItemView) convertView.getTag();

        viewHolder.setData(mDatas.get(position));

        return convertView;
    }
}
