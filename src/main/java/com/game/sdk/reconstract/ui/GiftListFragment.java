/*
 * Lists the gift packs available to the user and reloads them from the server each time the
 * fragment resumes or a matching local broadcast arrives. onCreateView inflates the layout and
 * applies the red theme when the plugin data asks for it. onViewCreated records that the list has
 * been visited and clears the gift-update flag. onResume calls requestData, whose callback toggles
 * the empty placeholder and binds a fresh adapter. The header buttons either go back or open the
 * user's own gift codes, and a second broadcast action jumps to the VIP detail page.
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.adapter.GiftListAdapter;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.base.CountTipsEntityHolder;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.GiftItemEntity;
import com.game.sdk.reconstract.model.GiftListResult;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.utils.Thinking;
import com.game.sdk.reconstract.widget.loadingdialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class GiftListFragment extends BaseFragment implements View.OnClickListener {


    private ListView giftList_LV;
    private ImageView empty_IV;
    private TextView empty_TV;
    private RelativeLayout close_RL;
    private Button myCode_BT;

    private List<GiftItemEntity> giftList;
    private GiftListAdapter giftAdapter;

    public DialogFactory dialogFactory;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private RelativeLayout title_RL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutByName("fragment_user_center_gift_list_guaimao"), null, false);

        giftList_LV = (ListView) v.findViewById(getIdByName("lv_user_center_gift_list_guaimao"));
        close_RL = (RelativeLayout) v.findViewById(getIdByName("rl_user_center_gift_list_return"));
        myCode_BT = (Button) v.findViewById(getIdByName("bt_my_gift_gm"));//我的礼包码

        empty_IV = (ImageView) v.findViewById(getIdByName("iv_user_center_gift_empty_pic_guaimao"));
        empty_TV = (TextView) v.findViewById(getIdByName("iv_user_center_gift_empty_text_guaimao"));

        title_RL = (RelativeLayout) v.findViewById(getIdByName("rl_title_gm"));
        //红色主题时替换标题栏背景和按钮文字颜色
        if(PluginDataUtils.getInstance().isWsyRed()){
            title_RL.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_guaimao"));
            myCode_BT.setTextColor(0xffff5757);
        }
        close_RL.setOnClickListener(this);
        myCode_BT.setOnClickListener(this);
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        giftList = new ArrayList<GiftItemEntity>();

        dialogFactory = new DialogFactory(getActivity());

        // Persisted flag that the user has opened this list; it is written on every view creation,
        // so repeated visits just write true again.
        SharedPreferencesUtil.saveBoolean("gm_user_has_enter_gift_list_view",true);

        //进入礼包列表后，保存礼包更新状态为false
        CountTipsEntityHolder.updateGiftUpdateStatus(false);
    }


    /**
     * 每次重入界面时刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onViewCreated, so coming back
        // from the my-gift page or the VIP page reloads the list.
        requestData();
    }

    private void requestData() {

        // The request is asynchronous: updateGiftListReadStatus below is called right after it is
        // sent, not after the list arrives.
        UserCenterManager.requestGiftList(new HttpRequestCallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                GiftListResult result = (GiftListResult) data;
                // A null result is ignored and the previous list stays on screen; otherwise both
                // placeholder views are visible only for an empty list, e.g. zero items makes them
                // VISIBLE and three items makes them GONE.
                if (result != null) {
                    empty_IV.setVisibility(result.list.size() > 0 ? View.GONE : View.VISIBLE);
                    empty_TV.setVisibility(result.list.size() > 0 ? View.GONE : View.VISIBLE);
                    setData(result);
                }
            }



            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // On failure only a toast with the message is shown; the list and placeholders
                // keep their previous state.
                GlobalUtil.shortToast(msg);
            }
        });

        UserCenterManager.updateGiftListReadStatus();
    }

    public void setData(GiftListResult result) {
        // A new adapter is created and attached on every load instead of updating the old one, so
        // each refresh replaces the whole list contents.
        giftAdapter = new GiftListAdapter(getActivity());
        giftList_LV.setAdapter(giftAdapter);
        giftAdapter.setDataItems(result.list);
    }


    @Override
    public void onClick(View v) {
        // The close area goes back through the fragment stack; the my-code button records a
        // tracking event and then switches to NewMyGiftFragment.
        if (v.getId() == close_RL.getId()) {
            onBackPressed();
        }
        if(v.getId() == myCode_BT.getId()) {
            //埋点：礼包 查看我的礼包码
            Thinking.trackWithSource("gift_view_mygift", "gift");

            NewMyGiftFragment fragment = NewMyGiftFragment.getFragmentByName(baseActivity, NewMyGiftFragment.class);
            redirectFragment(fragment);

        }

    }


    @Override
    public String[] listReceiveActions() {
        // Actions this fragment subscribes to; onMessageReceive dispatches on the same two
        // strings, so an action added here needs a matching branch there.
        return new String[]{
                "bc_for_gift_list_to_refresh",
                "bc_intent_go_to_vip_view"
        };
    }

    @Override
    protected void onMessageReceive(String action, Intent intent) {
        super.onMessageReceive(action, intent);
        // Calling equals on the constant means a null action falls through both branches without
        // throwing.
        if ("bc_for_gift_list_to_refresh".equals(action)) {
            requestData();
        } else if("bc_intent_go_to_vip_view".equals(action)) {
            goToVipInfoListFragment();
        }
    }

    private void goToVipInfoListFragment() {
        VipInfoDetailFragment vipInfoDetailFragment = VipInfoDetailFragment.getFragmentByName(getActivity(), VipInfoDetailFragment.class);
        redirectFragment(vipInfoDetailFragment);
    }
}
