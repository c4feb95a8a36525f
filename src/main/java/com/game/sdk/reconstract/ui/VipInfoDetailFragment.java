/*
 * Shows the player's VIP detail screen: level badge, growth value, which privilege items are
 * unlocked, pending gift counts, a growth progress bar and how much more must be recharged to
 * reach the next level. onCreateView inflates the layout and binds each view by resource name,
 * then wires the back button. onViewCreated then requests the VIP info from UserCenterManager. The
 * success callback passes the entity to refreshData, which fills every view. The one broadcast
 * action listed in listReceiveActions switches to the activity list fragment when it arrives.
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.VipInfoEntity;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.views.VipGrowthHorizontalView;
import com.game.sdk.reconstract.views.VipTermsInfoItemView;

import java.util.Locale;

/**
 * VIP特权信息-详情
 */
public class VipInfoDetailFragment extends UserBaseFragment {
    private RelativeLayout return_RL;
    private TextView title_TV;
    private ImageView vipLevle_IV;
    private TextView growthTips_TV;
    private TextView needCost_TV;
    private VipGrowthHorizontalView growthHorizontalView_VHV;
    /**
     * Each item is enabled or disabled in refreshData by a minimum VIP level; update_VIIV also
     * receives the whole entity after a successful request.
     */
    private VipTermsInfoItemView week_VIIV, activity_VIIV, birthday_VIIV, update_VIIV
            , service_VIIV, game_VIIV, festival_VIIV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and every view id below are resolved from name strings through base-class
        // helpers instead of generated resource constants.
        View view = inflater.inflate(getLayoutByName("fragment_user_center_vip_info_guaimao"), null, false);

        title_TV = (TextView) view.findViewById(getIdByName("iv_user_center_general_title_bar_title_guaimao"));
        week_VIIV = (VipTermsInfoItemView) view.findViewById(getIdByName("vitv_vip_info_list_term_week_guaimao"));
        activity_VIIV = (VipTermsInfoItemView) view.findViewById(getIdByName("vitv_vip_info_list_term_activity_guaimao"));
        birthday_VIIV = (VipTermsInfoItemView) view.findViewById(getIdByName("vitv_vip_info_list_term_birthday_guaimao"));
        update_VIIV = (VipTermsInfoItemView) view.findViewById(getIdByName("vitv_vip_info_list_term_update_guaimao"));
        service_VIIV = (VipTermsInfoItemView) view.findViewById(getIdByName("vitv_vip_info_list_term_service_guaimao"));
        game_VIIV = (VipTermsInfoItemView) view.findViewById(getIdByName("vitv_vip_info_list_term_game_guaimao"));
        festival_VIIV = (VipTermsInfoItemView) view.findViewById(getIdByName("vitv_vip_info_list_term_festival_guaimao"));
        vipLevle_IV = (ImageView) view.findViewById(getIdByName("iv_vip_info_list_level_guaimao"));
        growthTips_TV = (TextView) view.findViewById(getIdByName("tv_vip_info_list_member_grow_up_count"));
        needCost_TV = (TextView) view.findViewById(getIdByName("tv_vip_info_list_next_level_need_cost_tips"));
        growthHorizontalView_VHV = (VipGrowthHorizontalView) view.findViewById(getIdByName("vghv_vip_info_list_growth_progress_guaimao"));
        return_RL = (RelativeLayout) view.findViewById(getIdByName("rl_user_center_general_title_bar_return_guaimao"));

        // The title bar's return area leaves this screen through the base fragment's
        // onBackPressed.
        return_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // initViews writes to title_TV, so it must run after the lookups above.
        initViews();
        return view;
    }

    private void initViews() {
        title_TV.setTextColor(Color.parseColor("#e7c68e"));
        title_TV.setText("VIP");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only after onCreateView has bound the fields that the callback writes
        // to.
        requestData();
    }

    /**
     * 请求vip信息
     */
    private void requestData() {
        UserCenterManager.requestVipInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                // The result is cast without a type check; a null result updates nothing.
                VipInfoEntity infoEntity = (VipInfoEntity) data;
                if (infoEntity != null) {
                    refreshData(infoEntity);
                    // This runs after refreshData has set this item's status and tip, and hands
                    // the upgrade item the full entity.
                    if (update_VIIV != null) {
                        update_VIIV.setEntity(infoEntity);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure the message is only shown as a short toast and no view is changed.
                GlobalUtil.shortToast(msg);
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshData(final VipInfoEntity infoEntity) {
        if (infoEntity != null) {
            // vip 图标
            vipLevle_IV.setImageResource(getDrawableByName("ic_vip_info_list_level_" + infoEntity.getVip_level() + "_guaimao"));
            // vip特权等级
            int privilegeLevel = Integer.valueOf(infoEntity.getVip_level());
            // 成长值
            growthTips_TV.setText(String.format("成长值：%s", infoEntity.getGrowth()));
            // 根据现阶段vip特权等级来动态设置VIP项状态
            week_VIIV.setEnableStatus(privilegeLevel >= 1);
            // For example, level 3 enables week, activity, birthday, upgrade and service, but
            // leaves game (needs 4) and festival (needs 6) disabled.
            update_VIIV.setEnableStatus(privilegeLevel >= 2);
            activity_VIIV.setEnableStatus(privilegeLevel >= 1);
            birthday_VIIV.setEnableStatus(privilegeLevel >= 1);
            service_VIIV.setEnableStatus(privilegeLevel >= 3);
            game_VIIV.setEnableStatus(privilegeLevel >= 4);
            festival_VIIV.setEnableStatus(privilegeLevel >= 6);
            // 获取各个可领取礼包数量值
            int weekGiftCount = Integer.valueOf(infoEntity.getWait_to_get_week_vip_gift());
            int activityGiftCount = Integer.valueOf(infoEntity.getVip_activity_count());
            int upgradeGiftCount = Integer.valueOf(infoEntity.getWait_to_get_upgrade_vip_gift());
            // A tip is set only for a positive count; with a count of zero, setTips is not called
            // for that item.
            if (weekGiftCount > 0) {
                week_VIIV.setTips(String.format(Locale.getDefault(), "【您有%d份周礼包待领取】", weekGiftCount));
            }
            if (activityGiftCount > 0) {
                activity_VIIV.setTips(String.format(Locale.getDefault(), "【%d个VIP活动火热开展中】", activityGiftCount));
            }
            if (upgradeGiftCount > 0) {
                update_VIIV.setTips(String.format(Locale.getDefault(), "【您有%d份升级礼包待领取】", upgradeGiftCount));
            }
            /** 待升级所需成长值进度 */
            growthHorizontalView_VHV.setData(infoEntity);
            // 距离下一个VIP等级需要花费，V10及以上为最高等级
            needCost_TV.setText(privilegeLevel >= 10
                    ? "您已是超级VIP" : String.format(Locale.getDefault(), "您还需充值%s元可升至V%d", caculateNextCost(infoEntity), Integer.valueOf(infoEntity.getVip_level()) + 1));
        }
    }

    /**
     * 计算升至下一等级还需充值的金额
     */
    private String caculateNextCost(final VipInfoEntity entity) {
        // cost stays 0 when entity is null, so the method then returns "0"; next_vip_growth is
        // used as a number directly, while growth is parsed from text.
        double cost = 0;
        if (entity != null) {
            // Remaining growth is converted to currency at 10 growth per unit, rounded up. For
            // example, a next-level target of 3000 with growth 1200 gives 1800 / 10 = 180, and a
            // remainder of 1805 gives 181. When growth already exceeds the target, the result is
            // negative.
            cost = Math.ceil((entity.getNext_vip_growth() - Integer.valueOf(entity.getGrowth())) / 10.0);
        }
        // Math.ceil already gives a whole value, so the cast only drops the ".0": 180.0 becomes
        // "180", which refreshData turns into "您还需充值180元可升至V5" when the level is 4.
        return String.valueOf((int) cost);
    }

    /**
     * Lists the single action that this fragment wants delivered to onMessageReceive.
     */
    @Override
    public String[] listReceiveActions() {
        return new String[]{"bc_for_vip_info_list_open_activity_list"};
    }

    @Override
    protected void onMessageReceive(final String action, final Intent intent) {
        super.onMessageReceive(action, intent);
        // Base handling runs first; then the activity list fragment is obtained by class through
        // getFragmentByName and shown with redirectFragment.
        if ("bc_for_vip_info_list_open_activity_list".equals(action)) {
            UserCenterActivityListFragment activityListFragment = UserCenterActivityListFragment.getFragmentByName(getActivity(), UserCenterActivityListFragment.class);
            redirectFragment(activityListFragment);
        }
    }
}
