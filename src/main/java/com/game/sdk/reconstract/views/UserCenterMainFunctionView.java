/*
 * Builds the entry grid from a named layout and wires every entry to one onClick, which passes
 * clicks to the hosting listener. Red dots and bounce animations read stored flags through
 * SharedPreferencesUtil and checks in GlobalUtil. The host updates them by calling refreshDotTips,
 * refreshKFDotTips, refreshActivityTips and refreshTips. Two animators work on this view:
 * yAnimator repeats a bounce on the download icon until stopAnimator runs or the view detaches,
 * and itemAnimator bounces one row for four cycles. Each row's resting translationY is captured in
 * initViews, so every bounce starts and ends there.
 */
package com.game.sdk.reconstract.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.model.ActivityItemEntity;
import com.game.sdk.reconstract.model.CountTipsEntity;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.BindIdCardActivity;
import com.game.sdk.reconstract.ui.BindPhoneActivity;
import com.game.sdk.reconstract.ui.IsBindedIdCardActivity;
import com.game.sdk.reconstract.ui.NewVipCenterActivity;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.widget.GMLinearLayout;

import java.util.List;

/**
 * Grid of user-center entries with new-item dots and bounce animations; clicks are passed to a
 * MainContentItemListener, except VIP and binding, which open their screens.
 */
public class UserCenterMainFunctionView extends GMLinearLayout implements View.OnClickListener {

    private RelativeLayout gift_RL, activity_RL, account_RL, message_RL, vip_RL, cs_RL;
    private RelativeLayout downloadAppContainer_RL;
    private TextView logout_TV, change_TV;
    private ImageView downloadApp_IV;
    /**
     * 各种new的提示红点
     */
    private DotView activityTips_DV, accountTips_DV, giftTips_DV, vipTips_DV, customer_DV, messageTips_DV;

    /**
     * 帐号绑定
     */
    private TextView bind_TV, idBind_TV;
    private MainContentItemListener jumper;
    /**
     * Endless bounce on the download icon. It is null when stopped, so startAnimator builds a
     * fresh one.
     */
    private ObjectAnimator yAnimator;
    /**
     * Holds only the most recently built row bounce; stopItemAnimator ends just that one.
     */
    private ObjectAnimator itemAnimator;
    private ObjectAnimator rightTranslation, topTranslation, leftTranslation, oriTranslation;
    private AnimatorSet animationSet;
    /**
     * Resting translationY of the gift, message and customer-service rows. They are read once in
     * initViews, before any bounce moves the rows, and used as the start and end of each row's
     * bounce.
     */
    private float giftY, messageY, customerY;

    public UserCenterMainFunctionView(Context context) {
        super(context);
    }

    public UserCenterMainFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_main_functions"), this);
        // Every time this view is built, the stored flag gm_user_has_enter_kf_fragment is reset to
        // false.
        SharedPreferencesUtil.saveBoolean("gm_user_has_enter_kf_fragment", false);

        gift_RL = (RelativeLayout) contentView.findViewById(getIdByName("ll_user_center_main_function_gift"));
        activity_RL = (RelativeLayout) contentView.findViewById(getIdByName("ll_user_center_main_function_activity"));
        account_RL = (RelativeLayout) contentView.findViewById(getIdByName("ll_user_center_main_function_account"));
        cs_RL = (RelativeLayout) contentView.findViewById(getIdByName("ll_user_center_main_function_customer_service"));
        message_RL = (RelativeLayout) contentView.findViewById(getIdByName("ll_user_center_main_function_message"));
        vip_RL = (RelativeLayout) contentView.findViewById(getIdByName("rl_user_center_main_function_vip"));
        logout_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_main_function_logout"));
        change_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_main_function_change"));
        bind_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_main_function_bind"));
        idBind_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_main_function_bind_id"));
        downloadApp_IV = (ImageView) contentView.findViewById(getIdByName("iv_user_center_main_function_download_app_guaimao"));

        giftTips_DV = (DotView) contentView.findViewById(getIdByName("dv_user_center_main_function_gift_new_tips"));
        customer_DV = (DotView) contentView.findViewById(getIdByName("dv_user_center_main_function_account_customer_tips"));
        activityTips_DV = (DotView) contentView.findViewById(getIdByName("dv_user_center_function_activity_new_tips"));
        vipTips_DV = (DotView) contentView.findViewById(getIdByName("dv_user_center_main_function_vip_new_tips"));
        accountTips_DV = (DotView) contentView.findViewById(getIdByName("dv_user_center_main_function_account_new_tips"));
        messageTips_DV = (DotView) contentView.findViewById(getIdByName("dv_user_center_main_function_account_message_tips"));

        downloadAppContainer_RL = (RelativeLayout) contentView.findViewById(getIdByName("rl_user_center_main_function_download_app_container_guaimao"));

        gift_RL.setOnClickListener(this);
        activity_RL.setOnClickListener(this);
        account_RL.setOnClickListener(this);
        cs_RL.setOnClickListener(this);
        message_RL.setOnClickListener(this);
        vip_RL.setOnClickListener(this);
        logout_TV.setOnClickListener(this);
        change_TV.setOnClickListener(this);
        bind_TV.setOnClickListener(this);
        idBind_TV.setOnClickListener(this);
        downloadApp_IV.setOnClickListener(this);

        // When isWsy is true the VIP row is hidden, and GONE also frees its space in the layout.
        if (PluginDataUtils.getInstance().isWsy()) {
            vip_RL.setVisibility(View.GONE);
        }

        giftY = gift_RL.getTranslationY();
        messageY = message_RL.getTranslationY();
        customerY = cs_RL.getTranslationY();

        // Evaluated once per build; the host can call it again to re-check the install state.
        updateAppDownloadIcon();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void updateAppDownloadIcon() {
        // The container is hidden on every path, including the one that goes on to start the icon
        // bounce.
        downloadAppContainer_RL.setVisibility(View.GONE);
        boolean hasInstall = GlobalUtil.hasInstallGMApp();
        // The bounce runs only when hasInstallGMApp is false and isWsy is false.
        if (hasInstall) {
            return;
        }
        if (PluginDataUtils.getInstance().isWsy()){
            return;
        }
        startAnimator();
    }

    @Override
    public void onClick(View v) {
        // With no listener, every click is dropped, including VIP and binding, which don't use the
        // listener.
        if (jumper == null) {
            return;
        }
        if (v.getId() == gift_RL.getId()) {
            jumper.onGiftItemClick();
        } else if (v.getId() == activity_RL.getId()) {
            jumper.onActivityItemClick();
        } else if (v.getId() == account_RL.getId()) {
            jumper.onAccountItemClick();
        } else if (v.getId() == message_RL.getId()) {
            jumper.onMessageItemClick();
        }
        // This is a second, separate chain. The four rows above never match it, so each click
        // reaches at most one branch overall.
        if (v.getId() == logout_TV.getId()) {
            jumper.onLogoutClick();
        } else if (v.getId() == change_TV.getId()) {
            jumper.onChangeAccount();
        } else if (v.getId() == cs_RL.getId()) {
            jumper.onCSItemClick();
        } else if (v.getId() == downloadApp_IV.getId()) {
            // Starts the download itself, then tells the listener.
            GlobalUtil.goToDownLoadGMApk();
            jumper.onDownloadItemClick();
        } else if (v.getId() == vip_RL.getId()) {
            Intent intent = new Intent(mContext, NewVipCenterActivity.class);
            mContext.startActivity(intent);
        } else if (v.getId() == bind_TV.getId()) {
            Intent intent = new Intent(mContext, BindPhoneActivity.class);
            mContext.startActivity(intent);
        } else if (v.getId() == idBind_TV.getId()) {
            // As in the user center: binding while ID-card info is still needed, else the bound info.
            if (UserModel.getInstance().isNeedBindIdCardInfo()) {
                Intent intent = new Intent(mContext, BindIdCardActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, IsBindedIdCardActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    public void setJumper(MainContentItemListener jumper) {
        this.jumper = jumper;
    }

    public void showTips() {
        boolean hasNewGift = SharedPreferencesUtil.getBoolean("gm_user_has_new_gift", false);
        // INVISIBLE keeps the dot's space, so the layout does not shift when the flag changes.
        giftTips_DV.setVisibility(hasNewGift ? View.VISIBLE : View.INVISIBLE);
    }

    public void setData() {
        // INVISIBLE rather than GONE keeps the layout stable when the switch-account entry is
        // hidden.
        change_TV.setVisibility(Platform.getInstance().shouldHideLogout() ? View.INVISIBLE : View.VISIBLE);
    }

    public void refreshTips(CountTipsEntity entity) {

        // Returns before any bounce when entity is null or when the coupon-send float tip is due;
        // entity is not read beyond this check.
        if (entity == null) {
            return;
        }
        if (GlobalUtil.shouldShowFloatIconCouponSendTips()) {
            return;
        }
        //赠送优惠券 元宝等等
        if ("float_tips_type_send_gift_guaimao".equals(SharedPreferencesUtil.getString("gm_current_float_tips_type", ""))) {
            boolean hasUpdate = SharedPreferencesUtil.getBoolean("gm_user_gift_has_update", false);
            // The gift row bounces only when the current float tip type is the gift one, the gift
            // data is flagged as updated and the gift list hasn't been entered.
            if(hasUpdate == true && (SharedPreferencesUtil.getBoolean("gm_user_has_enter_gift_list_view", false) == false)){
                playItemsAnimation(gift_RL, giftY);
            }
        }
        if ("float_tips_type_send_message_guaimao".equals(SharedPreferencesUtil.getString("gm_current_float_tips_type", ""))) {
            // The message row bounces only when the float tip type is the message one,
            // shouldShowFloatMsgTips agrees and the message list hasn't been entered.
            if (GlobalUtil.shouldShowFloatMsgTips()) {
                boolean hasEnterMessageList = SharedPreferencesUtil.getBoolean("gm_user_has_enter_message_list_fragment", false);
                if (!hasEnterMessageList) {
                    playItemsAnimation(message_RL, messageY);
                }
            }
        }
        //客服Tips
        int kfTipsNumber = SharedPreferencesUtil.getInt("gm_user_kf_message_number", 0);
        // Any positive stored count bounces the customer-service row; zero or a missing value
        // (default 0) does not. When several rows qualify in one call, itemAnimator is rebuilt for
        // each of them, so only the last row's animator stays referenced.
        if (kfTipsNumber > 0) {
            playItemsAnimation(cs_RL, customerY);
        }
    }

    private void startAnimator() {
        if (yAnimator == null) {
            // The start offset comes from bind_TV, yet the animation moves downloadApp_IV.
            // Keyframes oriY, -30, oriY give a 30 px rise and return every 2 s.
            float oriY = bind_TV.getTranslationY();
            float x = bind_TV.getTranslationX();
            yAnimator = ObjectAnimator.ofFloat(downloadApp_IV, "translationY",
                    oriY, -30f, oriY).setDuration(2000);
        }
        // A repeat count of Integer.MAX_VALUE at 2 s per cycle keeps it running until stopAnimator
        // ends it.
        yAnimator.setRepeatCount(Integer.MAX_VALUE);
        yAnimator.start();
    }

    public void stopAnimator() {
        if (yAnimator != null) {
            // end() jumps to the final keyframe, oriY, leaving the icon at rest. Setting the field
            // to null forces a rebuild next time.
            yAnimator.end();
            yAnimator = null;
        }
    }

    public void stopItemAnimator() {
        if (itemAnimator != null) {
            itemAnimator.end();
            itemAnimator = null;
        }
    }

    private void playItemsAnimation(View tipsView, float oriY) {
        // The animator is built again when another row is passed in, so each call bounces its own
        // row from its own offset.
        if (itemAnimator == null || itemAnimator.getTarget() != tipsView) {
            // -30 is an absolute translationY, not an offset from oriY. With oriY 0 the row rises
            // 30 px; with oriY -10 it rises only 20 px.
            itemAnimator = ObjectAnimator.ofFloat(tipsView, "translationY", oriY, -30f, oriY).setDuration(1000);
        }
        // A repeat count of 3 means four plays of 1 s each, so one bounce lasts 4 s.
        itemAnimator.setRepeatCount(3);
        itemAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the endless icon bounce is stopped here.
        stopAnimator();
    }

    public void refreshActivityTips(List<ActivityItemEntity> list) {
        // An empty or null list hides the dot, whatever shouldShowActivityDot says.
        if (list == null || list.isEmpty()) {
            activityTips_DV.setVisibility(View.INVISIBLE);
            return;
        }
        if (GlobalUtil.shouldShowActivityDot()) {
            activityTips_DV.setVisibility(View.VISIBLE);
        } else {
            activityTips_DV.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Unlike refreshTips, entity must be non-null here, because has_new_msg is read directly. The
     * other dots come from stored flags and GlobalUtil checks.
     */
    public void refreshDotTips(CountTipsEntity entity) {
        //赠送优惠券 元宝等等
        giftTips_DV.setVisibility(SharedPreferencesUtil.getBoolean("gm_user_has_new_gift", false) ? View.VISIBLE : View.INVISIBLE);
        vipTips_DV.setVisibility(GlobalUtil.shouldShowVipTips() ? View.VISIBLE : View.INVISIBLE);
        accountTips_DV.setVisibility(GlobalUtil.shouldShowAccountDot() ? View.VISIBLE : View.INVISIBLE);
        messageTips_DV.setVisibility(entity.has_new_msg ? View.VISIBLE : View.INVISIBLE);
        customer_DV.setVisibility(SharedPreferencesUtil.getInt("gm_user_kf_message_number", 0) > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public void refreshKFDotTips() {
        // Same rule as the customer dot in refreshDotTips, so that dot can be refreshed on its
        // own.
        customer_DV.setVisibility(SharedPreferencesUtil.getInt("gm_user_kf_message_number", 0) > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
