/*
 * Binds the user's gift entities to NewMyGiftListView rows, one row per entity in list order.
 * setDataItems replaces the whole list and triggers a redraw; getView reuses a recycled row
 * through its tag before creating a new one.
 */
package com.game.sdk.reconstract.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.game.sdk.reconstract.model.MyGiftEntity;
import com.game.sdk.reconstract.views.NewMyGiftListView;

import java.util.ArrayList;
import java.util.List;

public class MyGiftListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyGiftEntity> mDatas;

    public MyGiftListAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * Copies the elements in, so later changes to the caller's list appear only after another
     * call.
     */
    public void setDataItems(List<MyGiftEntity> data) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        NewMyGiftListView mNewMyGiftListView;
        if (convertView == null) {
            mNewMyGiftListView = new NewMyGiftListView(mContext);
            convertView = mNewMyGiftListView;
            // The view is its own tag, so the cast on reuse returns the same row.
            convertView.setTag(convertView);
        } else {
            mNewMyGiftListView = (NewMyGiftListView) convertView.getTag();
        }
        mNewMyGiftListView.setData(mDatas.get(position));

        return convertView;
    }


}
