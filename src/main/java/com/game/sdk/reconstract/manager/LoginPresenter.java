/*
 * Each login entry point posts its request through LoginManager with a LoginResult tagged by a
 * login type. On success LoginResult records that type, makes the user current with
 * loginSuccessAndSave, shows the float window when configured, and only then tells the screen.
 * One-key and third-party logins wrap LoginResult to close the one-key page or notify the WeChat
 * listener. Binding and the login code use their own callbacks, which toast failures.
 */
package com.game.sdk.reconstract.manager;

import android.widget.EditText;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.thirdlogin.WechatLoginHelper;
import com.game.sdk.reconstract.ui.UserBaseFragment;
import com.game.sdk.reconstract.utils.AppInfoUtils;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.LoginInfo;
import com.game.sdk.reconstract.utils.Thinking;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;

/**
 * Runs the logins of the login screens through LoginManager and reports each result to the screen
 * (view may be null when no screen waits, as for WeChat and one-key login).
 */
public class LoginPresenter {

    private final UserBaseFragment view;

    public LoginPresenter(UserBaseFragment view) {
        this.view = view;
    }

    /**
     * Makes user the logged-in one: keeps it, saves it as the last account and tells the game.
     */
    public static void loginSuccessAndSave(User user) {
        // The user is stored first because UserCenterManager.params adds the token only when
        // UserModel reports a login, and the real-name request below needs that token.
        UserModel.getInstance().setUserInfo(user);
        FileUserInfoManager.getInstance().saveUser(user);
        Thinking.login(user.getUid());
        // No callback, and notify is false, so this refreshes the real-name state and tips without
        // calling the game's RegistRealNameCallback.
        UserCenterManager.getUserRealNameInfo(null, false);
        if (CallbackManager.getLoginCallback() != null) {
            CallbackManager.getLoginCallback().loginSuccess(user);
        }
    }

    public void loginByToken(String token) {
        LoginManager.loginByToken(token, new LoginResult("token"));
    }

    public void loginByAccount(String account, String password) {
        LoginManager.loginByAccount(account, password, new LoginResult("account"));
    }

    public void register(String account, String password) {
        // A registration is reported as an "account" login, so success logs the new account
        // straight in.
        LoginManager.register(account, password, new LoginResult("account"));
    }

    public void loginByVCode(String phone, String code) {
        LoginManager.loginByVCode(phone, code, new LoginResult("phone"));
    }

    /**
     * Guest login of this device.
     */
    public void fastLogin() {
        LoginManager.fastLogin(new LoginResult("guest"));
    }

    public void loginByShanyan(String oneKeyToken) {
        LoginManager.loginByOneKey(oneKeyToken, new LoginResult("onekey") {
            @Override
            public void onSuccess(Object data) {
                // The one-key authorization page is closed only on success, before the login is
                // finished; on failure it stays open.
                OneKeyLoginManager.getInstance().finishAuthActivity();
                super.onSuccess(data);
            }
        });
    }

    /**
     * Third-party login; WechatLoginHelper's listener hears the outcome.
     */
    public void loginByThird(String openData, String type) {
        LoginManager.loginByThird(openData, type, new LoginResult(type) {
            @Override
            public void onSuccess(Object data) {
                // The login is completed before the WeChat listener hears of it, so the user is
                // already current when the listener runs.
                super.onSuccess(data);
                if (WechatLoginHelper.getInstance().getWeChatLoginListener() != null) {
                    WechatLoginHelper.getInstance().getWeChatLoginListener().onSuccess();
                }
            }

            @Override
            public void onFail(String errortext) {
                super.onFail(errortext);
                if (WechatLoginHelper.getInstance().getWeChatLoginListener() != null) {
                    WechatLoginHelper.getInstance().getWeChatLoginListener().onFail();
                }
            }
        });
    }

    /**
     * Binds the third party's account to the logged-in user.
     */
    public void bindByThird(String openData, String type) {
        LoginManager.bindByThird(openData, type, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                // Success only marks the model as bound; no screen is told.
                UserModel.getInstance().setBindWechat();
            }

            @Override
            public void onFail(String errortext) {
                GlobalUtil.shortToast(errortext);
            }

            @Override
            public void onError(String message) {
                GlobalUtil.shortToast(message);
            }
        });
    }

    /**
     * Sends a login code to phone; the screen hears whether it went out, and the code field gets
     * the server's hint and the focus.
     */
    public void getVerifyCodeForLogin(String phone, final EditText codeView) {
        LoginManager.getVerifyCode(phone, "login", new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseResult result = (BaseResult) data;
                // The server's errortext is passed even on success, as its message for the screen.
                view.sendCodeResult(true, result.errortext);
                // firstNum from the answer becomes the code field's hint.
                AppInfoUtils.setETHindAndFocusable(codeView, result.firstNum);
            }

            @Override
            public void onFail(String errortext) {
                GlobalUtil.shortToast(errortext);
                view.sendCodeResult(false, errortext);
            }

            @Override
            public void onError(String message) {
                // A network error is handled like a server failure: a toast, then the screen hears
                // the code was not sent.
                onFail(message);
            }
        });
    }

    /**
     * A login answer: success logs the user in and closes the login screen, failure shows the
     * server's error on it.
     */
    private class LoginResult extends HttpRequestCallback {
        /**
         * One of "token", "account", "phone", "guest" or "onekey", or the third party's type
         * string for loginByThird.
         */
        private final String loginType;

        LoginResult(String loginType) {
            this.loginType = loginType;
        }

        @Override
        public void onSuccess(Object data) {
            User user = (User) data;
            // The type is recorded before loginSuccessAndSave, so it is already set when the
            // game's login callback runs.
            ConfigManager.getInstance().setCurrentLoginType(loginType);
            loginSuccessAndSave(user);
            if (ConfigManager.getInstance().isFloatWindow()) {
                FloatWindow.getInstance(Platform.getInstance().getContext()).show();
            }
            // Runs after the game was told of the login and before the screen, so it is reached
            // even when view is null.
            LoginInfo.getInstance().goLogin();
            if (view != null) {
                // new_user lets the screen treat a just-created account differently from a
                // returning one.
                view.loginSuccess(user.new_user);
            }
        }

        @Override
        public void onFail(String errortext) {
            GlobalUtil.shortToast(errortext);
            if (view != null) {
                view.loginFail();
            }
        }

        @Override
        public void onError(String message) {
            // Transport errors go the same way as server failures: a toast and loginFail on the
            // screen.
            onFail(message);
        }
    }
}
