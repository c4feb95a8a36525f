package com.game.sdk.reconstract.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.game.sdk.reconstract.model.AccountItemEntity;
import com.game.sdk.reconstract.views.AccountItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user center's account card, one AccountItemView per entry.
 */
public class AccountListAdapter extends BaseAdapter {

    private Context mContext;
    private List<AccountItemEntity> mDatas;

    public AccountListAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * Replaces the contents; the adapter keeps its own copy of the list.
     */
    public void setDataItems(List<AccountItemEntity> data) {
        mDatas.clear();
        mDatas.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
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
        AccountItemView mAccountItemView;
        if (convertView == null) {
            mAccountItemView = new AccountItemView(mContext);
            convertView = mAccountItemView;
        } else {
            mAccountItemView = (AccountItemView) convertView;
        }
        mAccountItemView.setData(mDatas.get(position));
        return convertView;
    }
}
