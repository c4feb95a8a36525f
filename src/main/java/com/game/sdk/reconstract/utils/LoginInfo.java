/*
 * Runs the post-login steps for the SDK through one lazily created shared object. goLogin decides
 * from stored timestamps and a per-day counter whether to fetch a game recommendation. When one
 * arrives, it copies the first entry into the outer fields and builds a TopPopupWindow at the top
 * of the platform activity. It also sends registration, payment and login tracking, and fires the
 * requests for news status and gift info. The inner popup reads those outer fields and writes its
 * views back into them, so the fields always belong to the most recently built popup.
 */
package com.game.sdk.reconstract.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.network.HttpProxy;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.BannerConfig;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.constants.SPConstants;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.GetIdCardInfoEty;
import com.game.sdk.reconstract.model.RecommendInfoEntity;
import com.game.sdk.reconstract.model.RequestNewEntity;
import com.game.sdk.reconstract.model.RequestNewResult;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo {
    /**
     * volatile is what makes the double-checked locking in getInstance sound, so another thread
     * never sees a partly constructed object.
     */
    private volatile static LoginInfo instance;

    /**
     * Assigned by the TopPopupWindow constructor each time a popup is built, so they point at the
     * views of the latest popup.
     */
    private ImageView icon_IV;
    private TextView name_TV;
    private TextView discribe_TV;
    private Button download_bt;
    private RelativeLayout close_rl;

    /**
     * Copied from the first recommendation just before each popup is built. The download click
     * reads link and id at click time, so a newer response changes what an older, still open popup
     * opens and logs.
     */
    private String link;
    private String icon;
    private String discribe;
    private String name;
    private String id;
    private TopPopupWindow menuWindow;


    public static LoginInfo getInstance() {
        if (null == instance) {
            synchronized (LoginInfo.class) {
                if (null == instance) {
                    instance = new LoginInfo();
                }
            }
        }
        return instance;
    }


    /**
     * Throttles the recommendation popup by day using SharedPreferences: none on the install day,
     * then at most two requests per day. Tracking and the status and gift requests run on every
     * call whatever the popup decision.
     */
    public void goLogin() {
        long timestamp = System.currentTimeMillis();
        long time = SharedPreferencesUtil.getLong("gm_user_login_time", 0);
        // A stored 0 means no login was recorded. Both keys are set to now here, but the local
        // time stays 0.
        if (time == 0)//首次登录
        {
            SharedPreferencesUtil.saveLong("gm_user_login_time", timestamp);
            //首次登录的时间
            SharedPreferencesUtil.saveLong(SPConstants.GM_GAME_RECOMMEND_CONTROL_FIRST_DATE, timestamp);
        }
        // On the very first call the first date was just saved as now, so this branch is taken and
        // no popup is requested on the install day.
        if (BannerConfig.getInstance().isSameData(timestamp + "", SharedPreferencesUtil.getLong(SPConstants.GM_GAME_RECOMMEND_CONTROL_FIRST_DATE, timestamp) + "")) {
            //安装首日不请求弹窗
        } else {
            // The stored login time changes only in the else branch below, so it marks the first
            // login of the current day rather than the previous login.
            if (BannerConfig.getInstance().isSameData(timestamp + "", time + "")) {
                //在同一天 判断次数
                int count = SharedPreferencesUtil.getInt(SPConstants.GM_GAME_RECOMMEND_CONTROL_OPEN_TIMES, 0);
                // Example: a new day stores count 1 and requests. The next login that day raises
                // it to 2 and requests. Later logins see 2 and request nothing until the day
                // changes.
                if (count < 2) {
                    count++;
                    SharedPreferencesUtil.saveInt(SPConstants.GM_GAME_RECOMMEND_CONTROL_OPEN_TIMES, count);
                    UserCenterManager.requestRecommendInfo(new HttpRequestCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            RecommendInfoEntity bean = (RecommendInfoEntity) data;
                            // Only the first recommendation is used. An empty result list shows
                            // nothing.
                            if (bean!=null&&bean.result.size() != 0) {
                                link = bean.result.get(0).getLink();
                                discribe = bean.result.get(0).getDescription();
                                icon = bean.result.get(0).getIcon();
                                name = bean.result.get(0).getName();
                                id = bean.result.get(0).getId();
                                // The fields must be assigned before this constructor runs,
                                // because it reads icon, name and discribe while building the
                                // views.
                                menuWindow = new TopPopupWindow((Platform.getInstance().getContext()));
                                //显示窗口
                                menuWindow.showAtLocation(Platform.getInstance().getContext()
                                        .getWindow().getDecorView(), Gravity.TOP, 0, 0); //设置layout在PopupWindow中显示的位置

                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            super.onFail(msg);
                        }
                    });


                }
            } else {//不在同一天
                //保存新的时间 次数为1
                SharedPreferencesUtil.saveLong("gm_user_login_time", timestamp);
                // A day change resets the counter to 1 and requests at once, so this login counts
                // as the first of the day.
                SharedPreferencesUtil.saveInt(SPConstants.GM_GAME_RECOMMEND_CONTROL_OPEN_TIMES, 1);
                UserCenterManager.requestRecommendInfo(new HttpRequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        RecommendInfoEntity bean = (RecommendInfoEntity) data;
                        if (bean != null&&bean.result.size() != 0) {
                            link = bean.result.get(0).getLink();
                            discribe = bean.result.get(0).getDescription();
                            icon = bean.result.get(0).getIcon();
                            name = bean.result.get(0).getName();
                            id = bean.result.get(0).getId();
                            menuWindow = new TopPopupWindow((Platform.getInstance().getContext()));
                            //显示窗口
                            menuWindow.showAtLocation(Platform.getInstance().getContext()
                                    .getWindow().getDecorView(), Gravity.TOP, 0, 0); //设置layout在PopupWindow中显示的位置

                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                    }
                });
            }
        }


        // Registration is reported only when the user object is flagged as new.
        if (UserModel.getInstance().getUser().new_user) {
            //热云 注册成功
            Tracking.setRegisterWithAccountID(UserModel.getInstance().getUser().getUid());
            //注册成功上报
            PluginDataUtils.getInstance().registerSucc("gm", System.currentTimeMillis());
        }
        // When isJrttPay is true, a payment success with the fixed values shown is reported on
        // every login.
        if (ConfigManager.getInstance().isJrttPay()) {
            //头条支付成功
            PluginDataUtils.getInstance().paySucc("gm", 6f, "金砖");
        }


        // 热云 登录成功
        Tracking.setLoginSuccessBusiness(UserModel.getInstance().getUser().getUid());

        // Shows the floating window's red dot when the returned counts have anything pending. A
        // null count skips it.
        UserCenterManager.requestNewStatus(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                RequestNewResult newStatus = (RequestNewResult) data;
                if (newStatus.count != null) {
                    setDot(newStatus.count);
                }
            }

            @Override
            public void onFail(String erromsg) {
                super.onFail(erromsg);
            }
        });

        // Both callbacks only delegate to HttpRequestCallback, so nothing here acts on the
        // response.
        UserCenterManager.requestPlatformGiftInfo(false, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
            }

            @Override
            public void onFail(String erromsg) {
                super.onFail(erromsg);
            }
        });

    }


    private void setDot(RequestNewEntity count) {
        // Any one positive counter is enough. For example, activity 0, gifts 1, news 0 shows the
        // dot.
        if (count.activity > 0 || count.gifts > 0 || count.news > 0) {
            FloatWindow.getInstance(Platform.getInstance().getContext()).showRedDot();
        }
    }


    public void checkShouldGoToBind() {
        // Stores the fetched ID-card info in ConfigManager for later use. On failure nothing is
        // stored and any earlier value stays.
        UserCenterManager.getIdCardInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                GetIdCardInfoEty tempGetIdCardInfoEty = (GetIdCardInfoEty) data;
                ConfigManager.getInstance().setmGetIdCardInfoEty(tempGetIdCardInfoEty);
            }

            @Override
            public void onFail(String erromsg) {
            }
        });
    }

    /**
     * A non-static inner class, because it both reads and writes LoginInfo's fields.
     */
    class TopPopupWindow extends PopupWindow {

        private View mMenuView;

        public TopPopupWindow(Activity context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout and view ids are looked up by resource name through Config, not through
            // generated R constants.
            mMenuView = inflater.inflate(Config.getLayoutByName("view_ben_new_toast_guaimao"), null);

            icon_IV = (ImageView) mMenuView.findViewById(Config.getIdByName("iv_top_bar_recommend_icon"));
            HttpProxy.displayImage(Platform.getInstance().getContext(), icon, icon_IV);

            download_bt = (Button) mMenuView.findViewById(Config.getIdByName("tv_top_bar_recommend_download"));
            // When isWsyRed is true, the download label gets a fixed ARGB red.
            if (PluginDataUtils.getInstance().isWsyRed()) {
                download_bt.setTextColor(0xFFFF5757);
            }
            close_rl = (RelativeLayout) mMenuView.findViewById(Config.getIdByName("rl_top_bar_close_gm"));
            name_TV = (TextView) mMenuView.findViewById(Config.getIdByName("iv_top_bar_recommend_name"));
            name_TV.setText(name);
            discribe_TV = (TextView) mMenuView.findViewById(Config.getIdByName("iv_top_bar_recommend_describe"));
            discribe_TV.setText(discribe);
            close_rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            download_bt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the recommendation link with ACTION_VIEW through the platform
                    // activity. Then it closes the popup and logs a click event with the game id
                    // and the item id.
                    Uri uri = Uri.parse(link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    Platform.getInstance().getContext().startActivity(intent);
                    dismiss();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("game_id", Config.getGameId());
                        jsonObject.put("item_id", id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String jsonstr = jsonObject.toString();
                    UserCenterManager.logClickEvent("click_recommend_top", jsonstr);


                }
            });

            // Full-width, content-height popup. The transparent ColorDrawable gives it a
            // background without drawing one.
            setContentView(mMenuView);
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            setBackgroundDrawable(dw);

            // 10秒后自动关闭
            new CountDownTimer(10000, 10) {

                // The 10 ms tick interval has no effect because onTick is empty. Only the finish
                // matters.
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Closes the popup 10000 ms after construction, whether or not the user
                    // already closed it.
                    dismiss();
                }
            }.start();


        }
    }
}
