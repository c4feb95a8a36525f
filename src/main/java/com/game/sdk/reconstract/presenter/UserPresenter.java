/*
 * Decides which login screen to show and handles logout for the SDK's user session, with UserModel
 * holding the login state. showLoginActivity picks one of three routes: a token auto-login through
 * LoginManager, the one-key authorization dialog from ShanYanLoginHelper, or the account form
 * opened by showLoginActivityAccount. The choice depends on whether the one-key helper has
 * initialised, the users saved by FileUserInfoManager, a stored auto-login preference and
 * ConfigManager's switch-account flag. The logout methods clear the model, badges and stored
 * preferences, then report to the logout callback registered in CallbackManager.
 */
package com.game.sdk.reconstract.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.FileUserInfoManager;
import com.game.sdk.reconstract.manager.LoginManager;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.thirdlogin.ShanYanLoginHelper;
import com.game.sdk.reconstract.ui.UserActivity;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.LoginInfo;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.utils.Thinking;
import com.game.sdk.reconstract.utils.ULogUtil;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;

public class UserPresenter {

    private static final String TAG = UserPresenter.class.getName();

    public static final int TRIAL = 2;


    /**
     * Nothing is shown for the one-key route unless ShanYanLoginHelper.isInit() is already true. A
     * failed token login also falls back to the one-key dialog, not to the account form. Example:
     * saved users, auto-login preference true, no switch flag and an empty token for the last user
     * gives the account form.
     */
    public static void showLoginActivity(Activity activity) {
        if (!UserModel.getInstance().isLogin()) {
            //判断是否可以自动登录
            boolean isNeedAutoLogin = SharedPreferencesUtil.getBoolean("gm_is_need_auto_login", false);
            Log.i(TAG, "showLoginActivity isNeedAutoLogin" + isNeedAutoLogin);

            Log.i(TAG, "showLoginActivity s1");
            if (ShanYanLoginHelper.getInstance().isInit()) {
                Log.i(TAG, "showLoginActivity s2");

                boolean isHasToken = false;
                String token = "";
                FileUserInfoManager.getInstance().getUserList();
                // The token is taken only from the last saved user; if there is none, isHasToken
                // stays false even when the user list is non-empty.
                if (FileUserInfoManager.getInstance().getLastUser() != null) {
                    token = FileUserInfoManager.getInstance().getLastUser().token;
                    Log.i(TAG, "showLoginActivity hasToken" + !TextUtils.isEmpty(token));
                    if (TextUtils.isEmpty(token)) {
                        isHasToken = false;
                    } else {
                        isHasToken = true;
                    }
                }
                // A null list and an empty list are both treated as "never logged in".
                if (FileUserInfoManager.getInstance().getUserList() == null || FileUserInfoManager.getInstance().getUserList().size() == 0) {
                    Log.i(TAG, "showLoginActivity s3");
                    //没有登录过，直接启动一键登录
                    ShanYanLoginHelper.getInstance().openAuth();
                } else {
                    if (!isNeedAutoLogin || ConfigManager.getInstance().isSwitchFromUsercenter()) {
                        //不需要自动登录或点击了切换账号，直接启动一键登录
                        Log.i(TAG, "showLoginActivity s4");
                        ShanYanLoginHelper.getInstance().openAuth();
                    } else {
                        if (isHasToken) {
                            //登录过 并且 没有点击切换账号 并且 token不空
                            Log.i(TAG, "showLoginActivity s5");
                            // On success the callback data is cast to User, the login type is
                            // recorded as "auto", and loginSuccessAndSave stores the session
                            // before the float window and LoginInfo are updated.
                            LoginManager.loginByToken(token, new HttpRequestCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    super.onSuccess(data);
                                    User user = (User) data;
                                    ConfigManager.getInstance().setCurrentLoginType("auto");
                                    LoginPresenter.loginSuccessAndSave(user);
                                    // The float window is shown only when the config enables it,
                                    // and it is built from the Platform context rather than the
                                    // passed activity.
                                    if (ConfigManager.getInstance().isFloatWindow()) {
                                        FloatWindow.getInstance(Platform.getInstance().getContext()).show();
                                    }

                                    LoginInfo.getInstance().goLogin();
                                }

                                @Override
                                public void onFail(String msg) {
                                    super.onFail(msg);
                                    //自动登录失败，启动一键登录
                                    ShanYanLoginHelper.getInstance().openAuth();
                                }
                            });
                        } else {
                            //没有token，打开账号登录
                            Log.i(TAG, "showLoginActivity s6");
                            showLoginActivityAccount(activity);
                        }
                    }
                }
            } else {
                Log.i(TAG, "showLoginActivity s6");
                showLoginActivityAccount(activity);
            }
        } else {
            // Already logged in: the current user is reported to the login callback again and the
            // user center opens instead of any login screen.
            CallbackManager.getLoginCallback().loginSuccess(UserModel.getInstance().getUser());
            showUserCenterActivity(activity);
        }
    }

    /**
     * Entry point for the account form, also used by ShanYanLoginHelper as its fallback when the
     * one-key dialog fails or the user picks another account.
     */
    public static void showLoginActivityAccount(Activity activity) {
        if (!UserModel.getInstance().isLogin()) {
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra("data_for_user_activity_view_type", UserActivity.LOGIN);
            activity.startActivity(intent);

            Thinking.track("login_view");

            // Closes the one-key authorization page after the account form is started, so only the
            // form is left open.
            OneKeyLoginManager.getInstance().finishAuthActivity();
        } else {
            CallbackManager.getLoginCallback().loginSuccess(UserModel.getInstance().getUser());
            showUserCenterActivity(activity);
        }
    }

    /**
     * Not logged in: the login view opens and isMsgList is ignored; the flag is passed only with
     * the user center view.
     */
    public static void showUserCenterActivity(Activity activity, boolean isMsgList) {
        if (!isLogin()) {
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra("data_for_user_activity_view_type", UserActivity.LOGIN);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra("data_for_user_activity_view_type", UserActivity.USER_CENTER);

            intent.putExtra("data_for_user_activity_view_type_user_center_is_msg_list", isMsgList);
            activity.startActivity(intent);

        }
    }

    public static void showUserCenterActivity(Activity activity) {
        showUserCenterActivity(activity, false);
    }

    public static User getUser() {
        return UserModel.getInstance().getUser();
    }

    public static boolean isLogin() {
        return UserModel.getInstance().isLogin();
    }

    public static boolean isTrialLogin() {
        return UserModel.getInstance().isTrialLogin();
    }

    /**
     * UserModel is cleared first, then the float-window dots, then two preferences: the
     * user-logout flag set to true and the gift/coupon flag reset to false.
     */
    public static void logout() {
        UserModel.getInstance().logout();
        //登出时清除所有小红点数据
        GlobalUtil.clearFloatDots();
        //记录主动退出
        SharedPreferencesUtil.saveBoolean("gm_is_logout_by_user", true);

        SharedPreferencesUtil.saveBoolean("gm_user_has_new_platform_gift_or_coupon", false);
    }

    //注销账号
    public static void logoutAccount(Context context) {

        // If clearing storage throws, the listener gets onLogoutFail only.
        logout();

        //注销后清除本地存储
        try {
            // clearSP runs only after logout(), so the session is already ended even if clearing
            // local storage throws here.
            UserModel.getInstance().clearSP(context);
        } catch (Exception e) {

            e.printStackTrace();
            if (CallbackManager.getLogoutCallback() != null) {
                CallbackManager.getLogoutCallback().onLogoutFail();
            }
            return;
        }
        // The red dot refresh and onLogoutSuccess happen only when a logout callback is
        // registered; with none, the logout completes without any notification.
        if (CallbackManager.getLogoutCallback() != null) {
            FloatWindow.getInstance(Platform.getInstance().getContext()).setRedDot();
            CallbackManager.getLogoutCallback().onLogoutSuccess();
        }
    }

    //注销账号
    public static void logoutAccount() {
        // Same steps as logoutAccount(Context), but clearSP receives the Platform context instead
        // of a caller-supplied one.
        ULogUtil.d(TAG, "[logoutAccount...start]");


        logout();

        //注销后清除本地存储
        try {
            UserModel.getInstance().clearSP(Platform.getInstance().getContext());
        } catch (Exception e) {

            e.printStackTrace();
            if (CallbackManager.getLogoutCallback() != null) {
                CallbackManager.getLogoutCallback().onLogoutFail();
            }
            return;
        }
        if (CallbackManager.getLogoutCallback() != null) {
            FloatWindow.getInstance(Platform.getInstance().getContext()).setRedDot();
            CallbackManager.getLogoutCallback().onLogoutSuccess();
        }

    }

    /**
     * Forwards the state value unchanged to UserModel.
     */
    public static void setUserState(int state) {
        UserModel.getInstance().setUserState(state);
    }
}
