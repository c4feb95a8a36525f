/*
 * Builds the activity list on the shared list screen, fills it when the server answers, and opens
 * a detail screen for a tapped row. The adapter is created in onCreateView and the request starts
 * in onViewCreated, so the adapter is already set when the response arrives. Until rows arrive the
 * list shows "暂无活动". A failed request leaves the list empty and toasts the server's message.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.ActivityItemEntity;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.views.ActivityListItemView;

import java.util.Arrays;

/**
 * The game's activities from the server; a tap opens the activity's page.
 */
public class UserCenterActivityListFragment extends UserBaseFragment {

    private ArrayAdapter<ActivityItemEntity> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout resource is 0 because getView is overridden, so the adapter never inflates a
        // row layout itself.
        adapter = new ArrayAdapter<ActivityItemEntity>(baseActivity, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the list passes one. The adapter only ever returns
                // ActivityListItemView rows, so the cast holds.
                ActivityListItemView itemView = convertView == null
                        ? new ActivityListItemView(getContext()) : (ActivityListItemView) convertView;
                itemView.setData(getItem(position));
                return itemView;
            }
        };
        return inflateListScreen(inflater, "活动", "暂无活动", adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityDetailFragment fragment = ActivityDetailFragment.getFragmentByName(baseActivity, ActivityDetailFragment.class);
                Bundle bundle = new Bundle();
                // adapter.getItem(position) is the tapped row's entity, because this list shows
                // this adapter.
                bundle.putSerializable("data_for_activity_detail_page_activity_entity", adapter.getItem(position));
                fragment.setArguments(bundle);
                redirectFragment(fragment);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserCenterManager.requestActivityList(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Clearing first makes a repeated response replace the rows instead of appending
                // to them.
                adapter.clear();
                // The response is expected as an ActivityItemEntity array. Any other type throws
                // ClassCastException here.
                adapter.addAll(Arrays.asList((ActivityItemEntity[]) data));
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }
        });
    }
}
