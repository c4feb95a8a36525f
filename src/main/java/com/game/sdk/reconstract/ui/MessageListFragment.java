/*
 * Lists the user's news messages and turns broadcasts from the list into navigation to message
 * detail, coupon and VIP gift screens. The adapter is created in onViewCreated. The list is
 * fetched again from the server on every resume and every time the fragment is shown, and an
 * empty-state picture and text appear when the result has no items. Opening the screen also marks
 * the list as read, stores a preference flag and clears the shared new-message status. The actions
 * named in listReceiveActions arrive in onMessageReceive, which builds the target fragment, sets
 * its arguments and redirects to it.
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.adapter.MessageListAdapter;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.base.CountTipsEntityHolder;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.MessageItemEntity;
import com.game.sdk.reconstract.model.NewMessageItemEntity;
import com.game.sdk.reconstract.model.NewMessageListResult;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.views.MessageItemView;
import com.game.sdk.reconstract.widget.loadingdialog.DialogFactory;

import java.util.List;

public class MessageListFragment extends BaseFragment implements MessageItemView.MessageItemClickListener {

    private MessageListAdapter adapter;
    private ListView message_LV;
    private RelativeLayout back_RL;
    public DialogFactory dialogFactory;
    private RelativeLayout title_RL;
    private ImageView empty_IV;
    private TextView empty_TV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogFactory = new DialogFactory(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_user_center_message_list_guaimao"), null, false);
        back_RL = (RelativeLayout) view.findViewById(getIdByName("rl_user_center_message_list_return"));
        back_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        message_LV = (ListView) view.findViewById(getIdByName("lv_user_center_message_list_content_guaimao"));
        empty_IV = (ImageView) view.findViewById(getIdByName("iv_user_center_news_empty_pic_guaimao"));
        empty_TV = (TextView) view.findViewById(getIdByName("iv_user_center_news_empty_text_guaimao"));

        title_RL = (RelativeLayout) view.findViewById(getIdByName("rl_title_gm"));
        if(PluginDataUtils.getInstance().isWsyRed()) {
            title_RL.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_guaimao"));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before a fetch callback calls setData; onViewCreated comes before
        // onResume, so the first fetch finds it set.
        adapter = new MessageListAdapter(getActivity());
        message_LV.setAdapter(adapter);
        UserCenterManager.updateMessageListReadStatus();

        //弹窗标记 不弹窗
        SharedPreferencesUtil.saveBoolean("gm_user_has_enter_message_list_fragment", true);
        
        // The shared new-message status is set to false each time the view is created, before any
        // fetch returns.
        CountTipsEntityHolder.updateMessageUpdateStatus(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a fetch, and hiding does nothing; together with onResume,
        // one return to this screen can start more than one request.
        if(!hidden){
            refreshData();
        }
    }

    private void refreshData(){
        UserCenterManager.requestGetNewsList(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                NewMessageListResult msgList = (NewMessageListResult) data;

                // A null result or null list leaves the current items and empty-state views
                // untouched. An empty list shows both empty-state views and hands the adapter zero
                // items.
                if(msgList != null && msgList.result != null){

                    empty_IV.setVisibility(msgList.result.size() > 0 ? View.GONE : View.VISIBLE);
                    empty_TV.setVisibility(msgList.result.size() > 0 ? View.GONE : View.VISIBLE);

                    setData(msgList.result);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // A failure only shows the server's message as a short toast and keeps the list
                // already on screen.
                GlobalUtil.shortToast(msg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Callable only after onViewCreated, because the adapter is created there.
     */
    public void setData(List<NewMessageItemEntity> entities) {
        adapter.setNewsItems(entities);
    }

    @Override
    public void onMessageItemClick(MessageItemEntity entity) {

    }

    @Override
    public String[] listReceiveActions() {
        // Only these four actions reach onMessageReceive, and each one matches exactly one branch
        // there.
        return new String[]{
                "bc_for_message_list_fragment_to_go_to_message_detail_guaimao",
                "bc_for_message_list_fragment_to_go_to_vip_gift_list_view_guaimao",
                "bc_for_message_list_fragment_to_go_to_coupon_list_guaimao",
                "bc_for_message_list_fragment_to_go_to_message_detail_h5_guaimao"
        };
    }

    @Override
    protected void onMessageReceive(String action, Intent intent) {
        super.onMessageReceive(action, intent);
        // The entity is read under one key before the action is checked; the coupon and VIP gift
        // branches ignore it.
        NewMessageItemEntity entity = (NewMessageItemEntity) intent.getSerializableExtra("data_for_message_detail_fragment_entity");
        if ("bc_for_message_list_fragment_to_go_to_message_detail_guaimao".equals(action)) {
            // This route always sets a Bundle, even an empty one, so MessageDetailFragment's
            // getArguments() is non-null, and it reuses the same key for the argument.
            MessageDetailFragment messageDetailFragment = MessageDetailFragment.getFragmentByName(getActivity(), MessageDetailFragment.class);
            Bundle bundle = new Bundle();
            if (entity != null) {
                bundle.putSerializable("data_for_message_detail_fragment_entity", entity);
            }
            messageDetailFragment.setArguments(bundle);
            redirectFragment(messageDetailFragment);
        }else if ("bc_for_message_list_fragment_to_go_to_coupon_list_guaimao".equals(action)) {
            CouponListFragment couponListFragment = CouponListFragment.getFragmentByName(getActivity(), CouponListFragment.class);
            redirectFragment(couponListFragment);
        }else if ("bc_for_message_list_fragment_to_go_to_vip_gift_list_view_guaimao".equals(action)) {
            VipGiftListFragment vipGiftListFragment = VipGiftListFragment.getFragmentByName(getActivity(), VipGiftListFragment.class);
            redirectFragment(vipGiftListFragment);
        }else if ("bc_for_message_list_fragment_to_go_to_message_detail_h5_guaimao".equals(action)) {
            // The H5 route opens only for an entity with a non-empty link; otherwise the broadcast
            // is dropped. It reads entity.link without a null check on entity.
            if (entity.link != null && !TextUtils.isEmpty(entity.link)) {
                MessageDetailH5Fragment messageDetailH5Fragment = MessageDetailH5Fragment.getFragmentByName(getActivity(), MessageDetailH5Fragment.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data_for_message_h5_detail_page_message_entity", entity);
                messageDetailH5Fragment.setArguments(bundle);
                redirectFragment(messageDetailH5Fragment);
            }
        }
    }
}
