package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
        View view = inflater.inflate(getLayoutByName("fragment_list_gm"), null, false);
        ((TextView) view.findViewById(getIdByName("tv_list_title_gm"))).setText("VIP专属礼包");
        TextView empty_TV = (TextView) view.findViewById(getIdByName("tv_list_empty_gm"));
        empty_TV.setText("暂无礼包");
        view.findViewById(getIdByName("rl_list_back_gm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new VipGiftListAdapter(baseActivity);
        ListView list_LV = (ListView) view.findViewById(getIdByName("lv_list_gm"));
        list_LV.setEmptyView(empty_TV);
        list_LV.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserCenterManager.requestVipGiftList(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                adapter.setData(Arrays.asList((VipGiftItemEntity[]) data));
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }
        });
    }
}
