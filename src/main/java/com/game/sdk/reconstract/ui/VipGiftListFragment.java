/*
 * Shows the user's VIP gifts on the shared list screen and fills the adapter once the server
 * answers. No row-tap listener is passed, so a tap on a row reaches no list-level handler. The
 * list shows "暂无礼包" until data arrives.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.reconstract.adapter.VipGiftListAdapter;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.VipGiftItemEntity;
import com.game.sdk.reconstract.utils.GlobalUtil;

import java.util.Arrays;

/**
 * The VIP gifts of the user's level; each row offers its gift.
 */
public class VipGiftListFragment extends UserBaseFragment {

    private VipGiftListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new VipGiftListAdapter(baseActivity);
        return inflateListScreen(inflater, "VIP专属礼包", "暂无礼包", adapter, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserCenterManager.requestVipGiftList(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Hands the server's array to the adapter as a list. A response of another type
                // throws ClassCastException.
                adapter.setData(Arrays.asList((VipGiftItemEntity[]) data));
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // On failure the empty text stays visible and the server's message is toasted.
                GlobalUtil.shortToast(msg);
            }
        });
    }
}
