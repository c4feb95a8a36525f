package com.game.sdk.reconstract.presenter;

import android.content.Context;

import com.game.sdk.reconstract.manager.FileUserInfoManager;
import com.game.sdk.reconstract.model.User;

/**
 * Holds the logged-in user of this process; getUser() is null while nobody is logged in.
 */
public class UserModel {

    /**
     * Created on the first getInstance call; the lock covers only that creation.
     */
    private static UserModel instance;

    private User user;
    /**
     * Reset to 0 by logout; only compared against UserPresenter.TRIAL.
     */
    private int userState;
    private boolean bindWechat;
    private OnBindedAccountListener onBindedAccountListener;

    /**
     * Told when a third-party account (WeChat) has been bound to the current user.
     */
    public interface OnBindedAccountListener {
        void onChange();
    }

    public static synchronized UserModel getInstance() {
        if (instance == null) {
            instance = new UserModel();
        }
        return instance;
    }

    private UserModel() {
    }

    public User getUser() {
        return user;
    }

    /**
     * Takes the server's user as the current one. An answer without a token or password (user
     * info) keeps the session's own.
     */
    public void setUserInfo(User info) {
        // info must not be null. Only a null token is carried over; an empty string from the
        // server replaces the old token.
        if (user != null && info.token == null) {
            info.token = user.token;
        }
        if (user != null && info.password == null) {
            info.password = user.password;
        }
        // On the first login there is no previous user, so info is taken as it comes, null token
        // or password included.
        user = info;
    }

    public boolean isLogin() {
        return user != null;
    }

    /**
     * state is one of UserPresenter's states, e.g. UserPresenter.TRIAL.
     */
    public void setUserState(int state) {
        userState = state;
    }

    public boolean isTrialLogin() {
        return isLogin() && userState == UserPresenter.TRIAL;
    }

    public void logout() {
        user = null;
        userState = 0;
        // A WeChat login type is still read from the next user in isBindWechat; only the flag set
        // in this session is cleared.
        bindWechat = false;
    }

    /**
     * Forgets the saved session token of the last account, so it is not logged in again
     * automatically; the account itself stays in the saved list.
     */
    public void clearSP(Context context) {
        // Acts on the saved last account, not on the in-memory user; logout() is separate.
        User last = FileUserInfoManager.getInstance().getLastUser();
        if (last != null) {
            last.token = "";
            FileUserInfoManager.getInstance().saveUser(last);
        }
    }

    public String getToken() {
        // "" while nobody is logged in, so callers need no null check on the logged-out path.
        return user == null ? "" : user.getToken();
    }

    /**
     * The session id sent to web pages, which is the login token.
     */
    public String getSid() {
        return getToken();
    }

    /**
     * The account shown to the user: the bound phone, else the account name.
     */
    public String getLoginAccount() {
        if (user == null) {
            return "";
        }
        // An empty phone counts as unbound, e.g. phone "" gives the account name.
        return user.phone == null || user.phone.isEmpty() ? user.account : user.phone;
    }

    /**
     * From here on the getters and setters read user directly: call them only while isLogin() is
     * true.
     */
    public String getCoin() {
        return user.getCoins();
    }

    public void saveUserCoins(String coins) {
        user.setCoins(coins);
    }

    public String getUserPromotePoint() {
        return user.getPromote_coins();
    }

    public void saveUserPromoteCoin(String promoteCoins) {
        user.setPromote_coins(promoteCoins);
    }

    public String getIdCardName() {
        return user.getName();
    }

    public String getIdCardNo() {
        return user.idNo;
    }

    public boolean isNeedBindIdCardInfo() {
        return user.needBindIdCardInfo;
    }

    /**
     * Whether the user still has to bind a phone.
     */
    public boolean userNeedBind() {
        return user.isNeed_bind();
    }

    /**
     * Bound in this session, or the account was made by a WeChat login.
     */
    public boolean isBindWechat() {
        // Calling equals on the literal tolerates a null login type.
        return bindWechat || (user != null && "wechat".equals(user.getLogin_type()));
    }

    /**
     * Records that WeChat has just been bound to the current user and tells the listener.
     */
    public void setBindWechat() {
        // The flag stays until logout. The listener is told on every call, even when WeChat was
        // already bound.
        bindWechat = true;
        if (onBindedAccountListener != null) {
            onBindedAccountListener.onChange();
        }
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null removes it.
     */
    public void setOnBindedAccountListener(OnBindedAccountListener listener) {
        onBindedAccountListener = listener;
    }
}
