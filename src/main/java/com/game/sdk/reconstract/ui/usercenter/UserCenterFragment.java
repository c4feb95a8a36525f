/*
 * Shows the SDK's user-center screen inside a host activity. It fills in the player's avatar,
 * display name, intro and SDK version from UserModel, keeps hint dots for news, activities, gifts
 * and customer service in step with server counts, and sends each tapped entry to its own activity
 * or fragment. onCreate starts the verified-label poller and the recommend request, onCreateView
 * binds and themes the widgets, and onResume asks again for badge counts and VIP tips each time
 * the screen returns. A recommend list of more than one item rotates on a Timer every five
 * seconds, and onDestroy stops both the poller and that timer. What the switch-account button does
 * depends on VIEW_TYPE, which initData sets from the user's phone and WeChat binding.
 */
package com.game.sdk.reconstract.ui.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.network.HttpProxy;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.DialogGeneralButtonClickListener;
import com.game.sdk.reconstract.listeners.FragmentChangeListener;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.listeners.UserCenterListener;
import com.game.sdk.reconstract.listeners.UserCenterManager;
import com.game.sdk.reconstract.manager.AiHelpManager;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.model.ActivityItemEntity;
import com.game.sdk.reconstract.model.CountTipsEntity;
import com.game.sdk.reconstract.model.RecommendInfoEntity;
import com.game.sdk.reconstract.model.RequestNewEntity;
import com.game.sdk.reconstract.model.RequestNewResult;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserCenterPresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.ui.BindIdCardActivity;
import com.game.sdk.reconstract.ui.CenterSecurityHintActivity;
import com.game.sdk.reconstract.ui.CouponListFragment;
import com.game.sdk.reconstract.ui.GiftListFragment;
import com.game.sdk.reconstract.ui.IsBindedIdCardActivity;
import com.game.sdk.reconstract.ui.MessageListFragment;
import com.game.sdk.reconstract.ui.NewActActivity;
import com.game.sdk.reconstract.ui.NewCouponActivity;
import com.game.sdk.reconstract.ui.NewGiftActivity;
import com.game.sdk.reconstract.ui.NewH5Activity;
import com.game.sdk.reconstract.ui.NewKFH5Fragment;
import com.game.sdk.reconstract.ui.NewMessageActivity;
import com.game.sdk.reconstract.ui.NewUserCenterDetailActivity;
import com.game.sdk.reconstract.ui.NewVipCenterActivity;
import com.game.sdk.reconstract.ui.UserBaseFragment;
import com.game.sdk.reconstract.ui.UserCenterActivityListFragment;
import com.game.sdk.reconstract.ui.VipCustomerActivity;
import com.game.sdk.reconstract.ui.VipGiftListFragment;
import com.game.sdk.reconstract.ui.login.NewLoginHasAccount;
import com.game.sdk.reconstract.uiinterface.IUserCenterView;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.utils.Thinking;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;
import com.qq.e.comm.util.StringUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心
 */
public class UserCenterFragment extends UserBaseFragment implements FragmentChangeListener, IUserCenterView, View.OnClickListener, DialogGeneralButtonClickListener {

    /**
     * Registered with UserCenterManager in onCreate, so a close request from outside the fragment
     * logs hidden_button_click and finishes the host activity.
     */
    private UserCenterListener listener;
    private TextView userinfo_TV;
    private TextView intro_TV;
    private TextView version_TV;
    private TextView isVerified_TV;
    private ImageView avatar_IV;
    private ImageView news_IV;
    private ImageView gift_IV;
    private ImageView kf_IV;
    private ImageView activity_IV;
    private ImageView verifyicon_IV;
    private ImageView gifticon_IV;
    private ImageView newsicon_IV;
    private ImageView activityicon_IV;
    private ImageView vipicon_IV;
    private ImageView kficon_IV;
    private ImageView couponicon_IV;
    private ImageView vipproicon_IV;
    private ImageView title_logo_IV;
    private Button info_bt;
    private Button switch_bt;
    private RelativeLayout whole_RL;
    private RelativeLayout close_RL;
    private RelativeLayout userinfo_RL;
    private RelativeLayout title_RL;
    private LinearLayout verify_LL;
    private LinearLayout gift_LL;
    private LinearLayout news_LL;
    private LinearLayout kf_LL;
    private LinearLayout activity_LL;
    private LinearLayout vip_LL;
    private LinearLayout vippro_LL;
    private LinearLayout coupon_LL;
    private LinearLayout llEditInfo;
    private LinearLayout subtitle_LL;
    private LinearLayout recommend_LL;
    private LinearLayout llCommunity;
    private View bottom_VW;
    private TextView recommendName_TV;
    private TextView recommendDescription_TV;
    private ImageView recommendIcon_IV;
    private TextView recommendDetail_TV;

    /**
     * Built in onCreate with this fragment as its view; refreshAllData and onMessageTabClick check
     * it for null before use.
     */
    private UserCenterPresenter presenter;
    private MainContentItemListener jumper;
    /**
     * Static, so every instance shares it and the last onCreate to run sets it; setNews hands it
     * to FloatWindow and the switch-account logout passes it to UserPresenter.
     */
    private static Activity mContext;
    /**
     * Bound to the thread that constructs the fragment; it runs verifiedLabelPoller, and onDestroy
     * clears everything posted to it.
     */
    private Handler mHandler = new Handler();
    /**
     * Only set when the recommend list has more than one item; stays null otherwise, hence the
     * null check in onDestroy.
     */
    private Timer timer;
    /**
     * Index of the next recommend item to show. It is advanced on the UI thread after each display
     * and reset on the timer thread once it passes the end: with 3 items the display goes 0, 1, 2,
     * then position 3 is greater than 2 and wraps back to 0.
     */
    private int position = 0;
    /**
     * True until refreshAllData runs with a presenter. onResume then loads the activity list only
     * on the first pass, and onHiddenChanged reloads it only after that first load.
     */
    private boolean isFirstIn = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logMyClickEvent("click_personalCenter");
        // Created before any callback that reads the presenter, so the later null checks only
        // matter if those callbacks run before onCreate.
        presenter = new UserCenterPresenter(this);
        // The game's activity, which setNews and the switch-account button pass on.
        mContext = Platform.getInstance().getContext();
        listener = new UserCenterListener() {
            @Override
            public void onClosed() {
                logMyClickEvent("hidden_button_click");
                baseActivity.finish();
            }
        };
        // Hands the close listener to the manager so other SDK code can close this screen.
        UserCenterManager.setUserCallback(listener);
        // The first check runs on the next message-loop pass; the poller then reschedules itself
        // every second.
        mHandler.post(verifiedLabelPoller);
        //推荐区
        com.game.sdk.reconstract.manager.UserCenterManager.requestRecommendInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                RecommendInfoEntity entity = (RecommendInfoEntity) data;
                // A null result is treated like a failure: both recommend views go INVISIBLE,
                // which keeps their layout space.
                if (entity == null) {
                    recommend_LL.setVisibility(View.INVISIBLE);
                    recommendDetail_TV.setVisibility(View.INVISIBLE);
                } else {
                    setRecommend(entity);
                }
            }

            @Override
            public void onFail(String msg) {
                recommend_LL.setVisibility(View.INVISIBLE);
                recommendDetail_TV.setVisibility(View.INVISIBLE);
                super.onFail(msg);
            }
        });
    }

    /**
     * Static, so all instances share it. It is 0 until initData runs, then 1, or 2 when neither a
     * phone nor WeChat is bound; only the switch-account branch of onClick reads it.
     */
    private static int VIEW_TYPE = 0;//2 表示未绑定手机和微信


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // get view by layout id
        View view = inflater.inflate(getLayoutByName("fragment_new_user_center_ysy"), null,
                false);
        // get widget by widget id
        info_bt = view.findViewById(getIdByName("bt_user_info_gm"));
        // get rl
        whole_RL = view.findViewById(getIdByName("rl_user_center_whole"));
        close_RL = view.findViewById(getIdByName("rl_user_center_close_gm"));
        userinfo_RL = view.findViewById(getIdByName("rl_user_info_gm"));
        // get ll
        verify_LL = view.findViewById(getIdByName("ll_user_center_name_verify"));
        gift_LL = view.findViewById(getIdByName("ll_user_center_game_gift"));
        news_LL = view.findViewById(getIdByName("ll_user_center_news"));
        activity_LL = view.findViewById(getIdByName("ll_user_center_activity"));
        vip_LL = view.findViewById(getIdByName("ll_user_center_vip"));
        vippro_LL = view.findViewById(getIdByName("ll_user_center_call_vipkf"));
        kf_LL = view.findViewById(getIdByName("ll_user_center_call_kf"));
        coupon_LL = view.findViewById(getIdByName("ll_user_center_coupon"));
        isVerified_TV = view.findViewById(getIdByName("tv_user_center_is_verified"));
        // get tv
        userinfo_TV = view.findViewById(getIdByName("tv_user_info_name_gm"));
        // get iv
        avatar_IV = view.findViewById(getIdByName("iv_user_info_avatar_gm"));
        news_IV = view.findViewById(getIdByName("iv_user_center_news_hint"));
        version_TV = view.findViewById(getIdByName("view_usercenter_version_code"));
        switch_bt = view.findViewById(getIdByName("user_center_change_account"));
        activity_IV = view.findViewById(getIdByName("iv_user_center_activity_hint"));
        gift_IV = view.findViewById(getIdByName("iv_user_center_gifts_hint"));
        bottom_VW = view.findViewById(getIdByName("view_usercenter_bottom_line"));
        recommend_LL = view.findViewById(getIdByName("ll_user_center_recommend"));
        recommendName_TV = view.findViewById(getIdByName("iv_user_center_recommend_name"));
        recommendDescription_TV = view.findViewById(getIdByName("iv_user_center_recommend_describe"));
        recommendIcon_IV = view.findViewById(getIdByName("tv_user_center_recommend_icon"));
        recommendDetail_TV = view.findViewById(getIdByName("tv_user_center_recommend_detail"));
        title_RL = view.findViewById(getIdByName("rl_title_gm"));
        subtitle_LL = view.findViewById(getIdByName("ll_subtitle_gm"));
        verifyicon_IV = view.findViewById(getIdByName("iv_user_center_name_verify"));
        gifticon_IV = view.findViewById(getIdByName("iv_user_center_game_gift"));
        newsicon_IV = view.findViewById(getIdByName("iv_user_center_news"));
        activityicon_IV = view.findViewById(getIdByName("iv_user_center_activity"));
        vipicon_IV = view.findViewById(getIdByName("iv_user_center_vip"));
        kficon_IV = view.findViewById(getIdByName("iv_user_center_call_kf"));
        couponicon_IV = view.findViewById(getIdByName("iv_user_center_coupon"));
        vipproicon_IV = view.findViewById(getIdByName("iv_user_center_call_vipkf"));
        llEditInfo = view.findViewById(getIdByName("user_center_ll_edit_info"));
        llCommunity = view.findViewById(getIdByName("ll_user_center_community"));
        intro_TV = view.findViewById(getIdByName("tv_user_info_name_intro"));
        title_logo_IV = view.findViewById(getIdByName("iv_user_center_title_logo"));
        kf_IV = view.findViewById(getIdByName("iv_user_center_kf_hint"));
        // The red theme recolours the verified label and switch button, swaps the title and
        // user-info backgrounds, and replaces each entry icon.
        if (PluginDataUtils.getInstance().isWsyRed()) {
            isVerified_TV.setTextColor(0xffff5757);
            title_RL.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_guaimao"));
            subtitle_LL.setBackgroundResource(Config.getDrawableByName("bg_usercenter_usrinfo_red"));
            verifyicon_IV.setImageResource(Config.getDrawableByName("ic_new_verify_red"));
            gifticon_IV.setImageResource(Config.getDrawableByName("ic_new_gift_red"));
            newsicon_IV.setImageResource(Config.getDrawableByName("ic_new_news_red"));
            activityicon_IV.setImageResource(Config.getDrawableByName("ic_new_activity_red"));
            vipicon_IV.setImageResource(Config.getDrawableByName("ic_new_vip_red"));
            kficon_IV.setImageResource(Config.getDrawableByName("ic_new_customer_red"));
            couponicon_IV.setImageResource(Config.getDrawableByName("ic_new_activity_red"));
            vipproicon_IV.setImageResource(Config.getDrawableByName("ic_new_vipcustomer_red"));
            switch_bt.setTextColor(0xffff5757);
        }
        // Hides the title logo for this variant; the null check lets a layout without that view
        // pass.
        if (PluginDataUtils.getInstance().isWsy()) {
            if (title_logo_IV != null) {
                title_logo_IV.setVisibility(View.GONE);
            }
        }


        // The community entry stays in the layout but is removed from view when the config switch
        // is off.
        boolean isOpenCommunity = Config.isSwitch_community();
        if (!isOpenCommunity) {
            llCommunity.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the header from UserModel's current user before the click listeners are attached.
        setData(UserModel.getInstance().getUser());
        close_RL.setOnClickListener(this);
        userinfo_RL.setOnClickListener(this);
        verify_LL.setOnClickListener(this);
        gift_LL.setOnClickListener(this);
        news_LL.setOnClickListener(this);
        activity_LL.setOnClickListener(this);
        vip_LL.setOnClickListener(this);
        vippro_LL.setOnClickListener(this);
        kf_LL.setOnClickListener(this);
        coupon_LL.setOnClickListener(this);
        switch_bt.setOnClickListener(this);
        llEditInfo.setOnClickListener(this);
        llCommunity.setOnClickListener(this);
        // When the config's account switch is on, the switch-account button is hidden, so its
        // branch in onClick cannot be reached.
        if (ConfigManager.getInstance().isSwitch_account()) {
            switch_bt.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on every onResume. It refreshes the user, recomputes VIEW_TYPE and starts the
     * badge-count and tip requests. Example: a null or empty phone with WeChat not bound gives 2;
     * any non-empty phone gives 1.
     */
    private void initData() {
        UserPresenter.getUser();
        VIEW_TYPE = 1;
        // A null phone and an empty phone both count as unbound; WeChat binding alone is enough to
        // keep VIEW_TYPE at 1.
        if ((UserModel.getInstance().getUser().getPhone() == null || UserModel.getInstance().getUser().getPhone().isEmpty()) && !UserModel.getInstance().isBindWechat()) {
            VIEW_TYPE = 2;
        }
        com.game.sdk.reconstract.manager.UserCenterManager.requestNewStatus(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                RequestNewResult entity = (RequestNewResult) data;
                // A response without a count object leaves every badge as it was.
                if (entity.count != null) {
                    setNews(entity.count);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
            }
        });

        com.game.sdk.reconstract.manager.UserCenterManager.requestGetTipsInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                CountTipsEntity entity = (CountTipsEntity) data;
                // Level 6 and above shows the VIP-exclusive entry and the bottom divider. Lower
                // levels never hide them again, so they keep whatever visibility they already had.
                if (entity.vip_level >= 6) {
                    vippro_LL.setVisibility(View.VISIBLE);
                    bottom_VW.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
            }
        });
    }


    //推荐区
    private void setRecommend(RecommendInfoEntity entity) {
        // Chooses by list size: exactly one item is shown with a fixed click target, an empty list
        // hides the area, and two or more start the rotation.
        if (entity.result.size() == 1) {
            HttpProxy.displayImage(Platform.getInstance().getContext(), entity.result.get(0).getIcon(), recommendIcon_IV);
            recommendName_TV.setText(entity.result.get(0).getName());
            recommendDescription_TV.setText(entity.result.get(0).getDescription());
            // A tap logs click_recommend with the game id and item id as JSON and then opens the
            // item link with ACTION_VIEW; a JSONException is only printed, and the event is still
            // sent with whatever fields were put.
            recommend_LL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("game_id", Config.getGameId());
                        jsonObject.put("item_id", entity.result.get(0).getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    logMyClickEvent("click_recommend", jsonObject.toString());
                    Uri uri = Uri.parse(entity.result.get(0).getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        } else if (entity.result.size() == 0) {
            recommend_LL.setVisibility(View.INVISIBLE);
            recommendDetail_TV.setVisibility(View.INVISIBLE);
        } else {
            doTimeTask(entity);
        }
    }

    /**
     * The first run fires at once (delay 0) and then every 5000 ms on the Timer's own thread. UI
     * work is posted with runOnUiThread; while the fragment is detached the tick does nothing and
     * position does not advance.
     */
    private void doTimeTask(RecommendInfoEntity entity) {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This wrap check runs on the timer thread, before the UI update that reads and
                // increments position.
                if (position > (entity.result.size() - 1)) {
                    position = 0;
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HttpProxy.displayImage(Platform.getInstance().getContext(), entity.result.get(position).getIcon(), recommendIcon_IV);
                            recommendName_TV.setText(entity.result.get(position).getName());
                            recommendDescription_TV.setText(entity.result.get(position).getDescription());
                            // Link and id are copied into locals so the click listener opens the
                            // item that was shown when it was set, even after position moves on.
                            String url = entity.result.get(position).getLink();
                            String id = entity.result.get(position).getId();
                            recommend_LL.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("game_id", Config.getGameId());
                                        jsonObject.put("item_id", id);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    logMyClickEvent("click_recommend", jsonObject.toString());
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });
                            // Advanced only after the item has been displayed; the next tick wraps
                            // it if needed.
                            position++;
                        }
                    });
                }
            }
        }, 0, 5000);
    }


    /**
     * Polls once a second so the label appears as soon as an ID number shows up in UserModel, for
     * example after binding in another activity. After a logout the label stays as it is.
     */
    private Runnable verifiedLabelPoller = new Runnable() {
        @Override
        public void run() {
            // The label masks the ID number as its first three characters, "***" and its last
            // character. Example: idNo "ABCDEFG" gives "(已认证:ABC***G)".
            if (UserModel.getInstance().getUser() != null && !TextUtils.isEmpty(UserModel.getInstance().getUser().idNo)) {
                isVerified_TV.setVisibility(View.VISIBLE);
                isVerified_TV.setText("(已认证:" + UserModel.getInstance().getUser().idNo.substring(0, 3) + "***" + UserModel.getInstance().getUser().idNo.substring(UserModel.getInstance().getUser().idNo.length() - 1) + ")");
            }
            // Reposts itself whether or not the label was set; only removeCallbacksAndMessages in
            // onDestroy ends the loop.
            mHandler.postDelayed(verifiedLabelPoller, 1000);
        }
    };


    /**
     * Each badge is shown for a count above 0 and hidden for exactly 0; a negative count leaves
     * that badge unchanged. The customer-service dot follows the AiHelpManager message flag, not
     * the server counts.
     */
    public void setNews(RequestNewEntity count) {
        if (AiHelpManager.AiHelpNewMessage) {
            kf_IV.setVisibility(View.VISIBLE);
        } else {
            kf_IV.setVisibility(View.INVISIBLE);
        }
        if (count.news > 0) {
            news_IV.setVisibility(View.VISIBLE);
        }
        if (count.news == 0) {
            news_IV.setVisibility(View.INVISIBLE);
        }
        if (count.activity > 0) {
            activity_IV.setVisibility(View.VISIBLE);
        }
        if (count.activity == 0) {
            activity_IV.setVisibility(View.INVISIBLE);
        }
        if (count.gifts > 0) {
            gift_IV.setVisibility(View.VISIBLE);
        }
        if (count.gifts == 0) {
            gift_IV.setVisibility(View.INVISIBLE);
        }

        // Example: news 0, activity 0, gifts 0 with no AiHelp message calls setRedDot on the float
        // window; news 2 skips the call.
        if (count.gifts + count.activity + count.news == 0 && !AiHelpManager.AiHelpNewMessage) {
            FloatWindow.getInstance(mContext).setRedDot();
        }
    }

    /**
     * The avatar comes from the passed user, but the name, phone, nickname and intro are read from
     * UserModel's current user. The display name falls back in order: social name, then phone,
     * then nickname; with an empty social name and a non-empty phone, the phone is shown.
     */
    public void setData(User user) {
        if (!TextUtils.isEmpty(user.face))
            HttpProxy.displayImage(baseActivity, user.face, avatar_IV);
        String socilName = UserModel.getInstance().getUser().social_name;
        String phone = UserModel.getInstance().getUser().phone;
        String nickName = UserModel.getInstance().getUser().nickname;
        //社群号存在
        if (!StringUtil.isEmpty(socilName)) {
            userinfo_TV.setText(socilName);
        } else {
            //手机号存在
            if (!StringUtil.isEmpty(phone)) {
                userinfo_TV.setText(phone);
            } else {
                userinfo_TV.setText(nickName);
            }
        }
        String intro = UserModel.getInstance().getUser().intro;
        // An empty or missing intro shows a fixed placeholder text.
        intro_TV.setText(StringUtil.isEmpty(intro) ? "没什么好介绍的" : intro);
        // Example: SDK version "3.1" is shown as "v3.1".
        version_TV.setText("v" + Config.getSDKVersion());
    }

    @Override
    public void onRefreshUserInfo(User user) {
        super.onRefreshUserInfo(user);
        setData(user);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshUserInfo();
            if (!UserPresenter.isLogin()) {
                GlobalUtil.shortToast("亲，您还没登录呢~");
                goToLogin();
            }
            if (!isFirstIn) {
                refreshAllData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        refreshUserInfo();
        SharedPreferencesUtil.saveBoolean("gm_user_has_enter_kf_fragment", false);
        if (isFirstIn) {
            refreshAllData();
        }
    }

    /**
     * isFirstIn is cleared only when a presenter exists, so without one the next onResume tries
     * the load again.
     */
    private void refreshAllData() {
        if (presenter != null) {
            presenter.getUserActivityList();
            isFirstIn = false;
        }
    }

    @Override
    public void goToActivityListFragment() {
        goToActivityList();
    }

    /**
     * Left empty; activity details are not opened from here.
     */
    @Override
    public void goToActivityDetailFragment() {

    }

    @Override
    public void closeUserCenter() {
        logMyClickEvent("hidden_button_click");
        baseActivity.finish();
    }

    @Override
    public void goToLogin() {
        logMyClickEvent("change_account_click");
        if (Platform.getInstance().isShouldShowLoginView()) {
            NewLoginHasAccount newLoginHasAccount
                    = NewLoginHasAccount.getFragmentByName(baseActivity, NewLoginHasAccount.class);
            redirectFragmentCantGoBack(newLoginHasAccount);
        } else {
            finishActivity();
        }
    }

    @Override
    public void goToCouponListFragment() {
        logMyClickEvent("click_coupon");
        CouponListFragment couponListFragment
                = CouponListFragment.getFragmentByName(baseActivity, CouponListFragment.class);
        redirectReplaceFragment(couponListFragment);
    }


    /**
     * A message-tab tap reloads the account info through the presenter when there is one.
     */
    @Override
    public void onMessageTabClick() {
        if (presenter != null) {
            presenter.getUserAccountInfo();
        }
    }

    /**
     * Replaces the current fragment with the gift list after logging the game-package click.
     */
    @Override
    public void goToGiftListFragment() {
        logMyClickEvent("click_gamePackage");
        GiftListFragment giftListFragment
                = GiftListFragment.getFragmentByName(baseActivity, GiftListFragment.class);
        redirectReplaceFragment(giftListFragment);
    }

    /**
     * Replaces the current fragment with the message list after logging click_news.
     */
    @Override
    public void goToMessageFragment() {
        logMyClickEvent("click_news");
        MessageListFragment messageListFragment
                = MessageListFragment.getFragmentByName(baseActivity, MessageListFragment.class);
        redirectReplaceFragment(messageListFragment);
    }

    @Override
    public void goToCSFragment() {
        logMyClickEvent("click_CS");
        NewKFH5Fragment newKFH5Fragment
                = NewKFH5Fragment.getFragmentByName(getActivity(), NewKFH5Fragment.class);
        redirectReplaceFragment(newKFH5Fragment);
    }

    /**
     * Only logs the event; no navigation happens here.
     */
    @Override
    public void onDownloadButtonClick() {
        logMyClickEvent("download_button_click");
    }

    /**
     * Only logs the certification click; the real navigation runs from the verify entry in
     * onClick.
     */
    @Override
    public void onIdButtonClick() {
        logMyClickEvent("click_certification");
    }


    /**
     * Used by goToActivityListFragment; replaces the current fragment with the activity list.
     */
    private void goToActivityList() {
        logMyClickEvent("click_gameActivity");
        UserCenterActivityListFragment activityFragment
                = UserCenterActivityListFragment.getFragmentByName(baseActivity, UserCenterActivityListFragment.class);
        redirectReplaceFragment(activityFragment);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == close_RL.getId()) {
            finishActivity();
            return;
        }
        if (v.getId() == userinfo_RL.getId()) {
            Intent intent = new Intent(baseActivity, NewUserCenterDetailActivity.class);
            startActivity(intent);
            return;
        }
        if (v.getId() == verify_LL.getId()) {
            logMyClickEvent("click_certification");
            // Opens the binding screen while the user still needs to bind an ID card, and the
            // already-bound screen otherwise.
            if (UserModel.getInstance().isNeedBindIdCardInfo()) {
                Intent intent = new Intent(baseActivity, BindIdCardActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(baseActivity, IsBindedIdCardActivity.class);
                startActivity(intent);
            }
        }
        if (v.getId() == gift_LL.getId()) {
            logMyClickEvent("click_gamePackage");
            Thinking.trackWithSource("gift_view","center");
            Intent intent = new Intent(baseActivity, NewGiftActivity.class);
            startActivity(intent);
            return;
        }
        if (v.getId() == news_LL.getId()) {
            logMyClickEvent("click_news");
            Thinking.trackWithSource("news_view","center");
            Intent intent = new Intent(baseActivity, NewMessageActivity.class);
            startActivity(intent);
            return;
        }
        if (v.getId() == activity_LL.getId()) {
            logMyClickEvent("click_gameActivity");
            Thinking.track("event_view");
            Intent intent = new Intent(baseActivity, NewActActivity.class);
            startActivity(intent);
            return;
        }
        if (v.getId() == vippro_LL.getId()) {
            logMyClickEvent("click_exclusiveVIP");
            Intent intent = new Intent(baseActivity, VipCustomerActivity.class);
            startActivity(intent);
            return;
        }
        if (v.getId() == vip_LL.getId()) {
            logMyClickEvent("click_VIP");
            Thinking.trackWithSource("vip_view","center");
            Intent intent = new Intent(baseActivity, NewVipCenterActivity.class);
            startActivity(intent);
            return;
        }
        if (v.getId() == coupon_LL.getId()) {
            logMyClickEvent("click_coupon");
            Thinking.trackWithSource("coupon_view","center");
            Intent intent = new Intent(baseActivity, NewCouponActivity.class);
            startActivity(intent);
            return;
        }
        if (v.getId() == kf_LL.getId()) {
            logMyClickEvent("click_CS");
            Thinking.trackWithSource("open_cs","center");
            Platform.getInstance().openCustomer(getActivity());
            return;
        }
        if (v.getId() == switch_bt.getId()) {
            Thinking.track("center_change_account");
            // With no phone and no WeChat bound (VIEW_TYPE 2), a security hint is shown instead of
            // logging out. Otherwise the float window is destroyed, the center closes, and the
            // user is logged out first in UserPresenter and then on the platform.
            if (VIEW_TYPE == 2) {
                Intent intent = new Intent(baseActivity, CenterSecurityHintActivity.class);
                startActivity(intent);
            } else {
                FloatWindow.destroy();
                closeUserCenter();
                UserPresenter.logoutAccount(mContext);
                Platform.getInstance().logout();
            }
            // Set in both branches, so later code can tell that the switch began in the user
            // center.
            ConfigManager.getInstance().setSwitchFromUsercenter(true);
            return;
        }
        if (v.getId() == llEditInfo.getId()) {
            Intent intent = new Intent(getActivity(), UserInfoEditActivity.class);
            startActivity(intent);
            return;
        }
        if (v.getId() == llCommunity.getId()) {
            Intent intent = new Intent(baseActivity, NewH5Activity.class);
            String communityUrl = "";
            // The community page address depends on the debug flag. It is passed as the "url"
            // extra with titleHide set to true.
            if (Config.isDebug()) {
                communityUrl = "http://demo.sdk-vendor.example/pages/community/#/";
            } else {
                communityUrl = "https://m.sdk-vendor.example/pages/community/";
            }
            intent.putExtra("url", communityUrl);
            intent.putExtra("titleHide", true);
            baseActivity.startActivity(intent);
        }

    }

    /**
     * Presenter results are ignored in this fragment; the header relies on setData and
     * onRefreshUserInfo.
     */
    @Override
    public void onLoadAccountInfoResult(boolean isSuccess, User user) {
    }

    /**
     * Tip counts arrive through initData's own request, so this presenter callback is left empty.
     */
    @Override
    public void onLoadCountTipsInfo(CountTipsEntity count) {

    }

    /**
     * The activity list that refreshAllData asks for is not shown by this fragment.
     */
    @Override
    public void onLoadActivityListResult(List<ActivityItemEntity> list) {
    }

    /**
     * Six actions are registered. onMessageReceive acts on four of them;
     * bc_intent_go_to_bind_phone and bc_intent_go_to_account_view reach only the base class.
     */
    @Override
    public String[] listReceiveActions() {
        return new String[]{
                "bc_intent_go_to_coupon_list",
                "bc_has_bound_a_phone",
                "bc_intent_go_to_bind_phone",
                "bc_intent_go_to_gift_list",
                "bc_intent_go_to_account_view",
                "bc_intent_go_to_vip_gift_list"
        };
    }

    @Override
    protected void onMessageReceive(String action, Intent intent) {
        super.onMessageReceive(action, intent);
        if ("bc_intent_go_to_coupon_list".equals(action)) {
            goToCouponListFragment();
        } else if ("bc_has_bound_a_phone".equals(action)) {
            // After a phone is bound, the account info is reloaded through the presenter.
            presenter.getUserAccountInfo();
        } else if ("bc_intent_go_to_gift_list".equals(action)) {
            goToGiftListFragment();
        } else if ("bc_intent_go_to_vip_gift_list".equals(action)) {
            goToVipGiftListFragment();
        }
    }

    /**
     * Uses redirectFragment rather than redirectReplaceFragment, unlike the other list screens.
     */
    private void goToVipGiftListFragment() {
        VipGiftListFragment vipGiftListFragment
                = VipGiftListFragment.getFragmentByName(baseActivity, VipGiftListFragment.class);
        redirectFragment(vipGiftListFragment);
    }

    /**
     * The dialog button callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending post, which stops the self-rescheduling
        // verified-label poller.
        mHandler.removeCallbacksAndMessages(null);
        // Stops the recommend rotation, whose timer thread would otherwise keep running.
        if (timer != null) {
            timer.cancel();
        }
    }
}
