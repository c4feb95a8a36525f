/*
 * Lists the gift codes the user has claimed, in a ListView backed by MyGiftListAdapter. The list
 * is fetched from the server each time the fragment resumes, and again when the gift-list refresh
 * broadcast arrives. An empty result shows a placeholder image and text instead. A second
 * broadcast switches to the VIP benefits detail screen.
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.adapter.MyGiftListAdapter;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.base.CountTipsEntityHolder;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.MyGiftEntity;
import com.game.sdk.reconstract.model.MyGiftResult;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.loadingdialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class NewMyGiftFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout title_RL;//标题
    private RelativeLayout back_RL;//返回按钮
    private ListView mygiftList_LV;//已领取的礼包列表
    private ImageView empty_IV;
    private TextView empty_TV;
    private MyGiftListAdapter mygiftAdapter;
    private List<MyGiftEntity> mygiftList;//礼包列表
    public DialogFactory dialogFactory;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_new_user_center_my_code_gm"), null, false);
        mygiftList_LV = (ListView) view.findViewById(getIdByName("lv_user_center_my_gift_list_content_guaimao"));
        back_RL = (RelativeLayout) view.findViewById(getIdByName("rl_user_center_my_gift_list_return"));
        empty_IV = (ImageView) view.findViewById(getIdByName("iv_user_center_gift_empty_pic_guaimao"));
        empty_TV = (TextView) view.findViewById(getIdByName("iv_user_center_gift_empty_text_guaimao"));
        title_RL = (RelativeLayout) view.findViewById(getIdByName("rl_title_gm"));
        // In the red variant the title bar takes the red background drawable.
        if (PluginDataUtils.getInstance().isWsyRed()) {
            title_RL.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_guaimao"));
        }
        back_RL.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mygiftList = new ArrayList<>();
        dialogFactory = new DialogFactory(getActivity());
        CountTipsEntityHolder.updateGiftUpdateStatus(false);//把礼包数量状态修改回去
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume means the list is reloaded whenever the user comes back to
        // this screen.
        requestData();
    }

    /**
     * 请求网络数据
     */
    private void requestData() {
        UserCenterManager.requestGetMyGiftCode(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                MyGiftResult myGiftResult = (MyGiftResult) data;
                // A null result leaves the current list and placeholder as they are.
                if (myGiftResult != null) {
                    // The placeholder image and text are visible exactly when the result list has
                    // zero items.
                    empty_IV.setVisibility(myGiftResult.result.size() > 0 ? View.GONE : View.VISIBLE);
                    empty_TV.setVisibility(myGiftResult.result.size() > 0 ? View.GONE : View.VISIBLE);
                    setData(myGiftResult);
                }
            }

            @Override
            public void onFail(String errMsg) {
                super.onFail(errMsg);
                // On failure the server's message is shown as a toast and the list is not changed.
                GlobalUtil.shortToast(errMsg);
            }
        });
    }

    /**
     * 设置数据
     */
    public void setData(MyGiftResult listResult){
        // Each call builds a fresh adapter and sets it on the list, so every refresh replaces the
        // whole list instead of merging.
        mygiftAdapter = new MyGiftListAdapter(getActivity());
        mygiftList_LV.setAdapter(mygiftAdapter);
        mygiftAdapter.setDataItems(listResult.result);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == back_RL.getId()) {
            onBackPressed();
        }
    }

    @Override
    public String[] listReceiveActions() {
        // These are the two action strings that onMessageReceive below handles.
        return new String[]{"bc_for_gift_list_to_refresh", "bc_intent_go_to_vip_view"};
    }

    @Override
    protected void onMessageReceive(String action, Intent intent) {
        super.onMessageReceive(action, intent);
        if ("bc_for_gift_list_to_refresh".equals(action)) {
            // A refresh broadcast repeats the same fetch that onResume does.
            requestData();
        } else if ("bc_intent_go_to_vip_view".equals(action)) {
            goToVipInfoListFragment();
        }
    }

    /**
     * 跳转到会员权益详情
     */
    private void goToVipInfoListFragment() {
        // Creates the VIP detail fragment by class and hands it to redirectFragment to replace
        // this screen.
        VipInfoDetailFragment fragment = VipInfoDetailFragment.getFragmentByName(getActivity(), VipInfoDetailFragment.class);
        redirectFragment(fragment);
    }
}
