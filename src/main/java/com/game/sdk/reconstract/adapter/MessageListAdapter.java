/*
 * Binds message entities to MessageItemView rows and passes each row the click listener held by
 * the adapter. Either setter replaces the contents and triggers a redraw. The listener is applied
 * at bind time, so a listener set later reaches only rows bound after that, and rows get null if
 * none was ever set.
 */
package com.game.sdk.reconstract.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.game.sdk.reconstract.model.NewMessageItemEntity;
import com.game.sdk.reconstract.views.MessageItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据数据数量填充列表
 *
 */
public class MessageListAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewMessageItemEntity> mDatas;
    private MessageItemView.MessageItemClickListener clickListener;

    public MessageListAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * Copies the elements; later changes to the caller's list appear only after another call.
     */
    public void setDataItems(List<NewMessageItemEntity> data) {
        mDatas.clear();
        mDatas.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Gives the same result as setDataItems, adding the elements one at a time.
     */
    public void setNewsItems(List<NewMessageItemEntity> data){
        mDatas.clear();
        for (NewMessageItemEntity item : data){
            mDatas.add(item);
        }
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
        MessageItemView mMessageView;
        if (convertView == null) {
            mMessageView = new MessageItemView(mContext);
            convertView = mMessageView;
            // The view is its own tag, so the cast on reuse returns the same row object.
            convertView.setTag(convertView);
        } else {
            mMessageView = (MessageItemView) convertView.getTag();
        }

        mMessageView.setData(mDatas.get(position));

        // Reapplied on every bind so a recycled row always carries the current listener.
        mMessageView.setListener(clickListener);
        return convertView;
    }

    public void setClickListener(MessageItemView.MessageItemClickListener listener){
        this.clickListener = listener;
    }
}
