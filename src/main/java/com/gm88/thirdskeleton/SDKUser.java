package com.gm88.thirdskeleton;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmcore.SDKUtil;
import com.gm88.gmcore.core.ISDKUser;
import com.gm88.gmutils.SDKLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User module of the wrapper, loaded by SDKUtil through getInstance: forwards login, logout and
 * the user screens to Platform, and keeps the logged-in user that SDKInit's login callback hands
 * in.
 */
public class SDKUser implements ISDKUser {

    private static final String TAG = SDKUser.class.toString();

    private static SDKUser mInstance;

    /**
     * Set through setUserInfo by SDKInit's login callback. loginVerify reads it, so it must be set
     * before that call.
     */
    private SDKUserInfo mUserInfo;

    /**
     * Changed only by loginVerify and setmIsLogin; logout() itself leaves it as it is.
     */
    private boolean mIsLogin = false;

    private SDKUser() {
    }

    public static SDKUser getInstance() {
        if (mInstance == null) {
            mInstance = new SDKUser();
        }
        return mInstance;
    }

    @Override
    public SDKUserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(SDKUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    @Override
    public boolean isLogin() {
        return mIsLogin;
    }

    public void setmIsLogin(boolean isLogin) {
        mIsLogin = isLogin;
    }

    /**
     * Hands the platform login to the game for its server-side check: marks the user logged in
     * and calls back 200 with {"userid", "username", "token"}, where token is the Base64 JSON of
     * the uid, the platform token, gss_appid, deviceid, ts, nonce and sign (SDKUtil's verify
     * params). A failure to build it calls back 201.
     */
    public void loginVerify() {
        // These two entries plus the verify params added below form the whole map, which is
        // encoded into the token.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", mUserInfo.getGmUserUid());
        params.put("token", mUserInfo.getGmUserToken());
        // Adds the verify params to the map in place, signed with the app key.
        SDKUtil.buildLoginVerifyParams(params, SDKCentral.getInstance().getAppKey(), SDKCentral.getActivity());
        try {
            JSONObject result = new JSONObject();
            result.put("userid", mUserInfo.getGmUserUid());
            result.put("username", mUserInfo.getGmUserName());
            result.put("token", SDKUtil.getValidateInfo(params));
            // Marked logged in only after the result is fully built, so a 201 leaves the state as
            // it was.
            mIsLogin = true;
            SDKCentral.makeCallBack(200, result.toString());
        } catch (JSONException e) {
            SDKLog.e(TAG, "login verify error", e);
            SDKCentral.makeCallBack(201, "登陆验证失败:" + e.getMessage());
        }
    }

    @Override
    public void login() {
        Platform.getInstance().login();
    }

    @Override
    public void logout() {
        Platform.getInstance().logout();
    }

    @Override
    public void loginSwitch() {
        Platform.getInstance().loginSwitch();
    }

    @Override
    public void showAd(String adId, String targetId) {
        // The request is only logged; the game gets no callback for it.
        SDKLog.d(TAG, "showAd is not supported, adId:" + adId);
    }

    @Override
    public void showShare(String isScreenshot, String extraInfo) {
        SDKLog.d(TAG, "showShare is not supported");
    }

    @Override
    public void bindVisitor() {
        SDKLog.d(TAG, "bindVisitor is not supported");
    }

    @Override
    public void showToolBar() {
        // The float view and the user center are shown over the current Activity held by
        // SDKCentral.
        Platform.getInstance().startFloatView(SDKCentral.getActivity());
    }

    @Override
    public void hideToolBar() {
        // Hides the float window tied to that Activity; showToolBar shows it again through
        // Platform.
        FloatWindow.getInstance(SDKCentral.getActivity()).hide();
    }

    @Override
    public void showUserCenter() {
        Platform.getInstance().showUserCenter(SDKCentral.getActivity());
    }

    /**
     * Opens the id-card binding screen; the result reaches the game as 1101/1102.
     */
    @Override
    public void registRealName() {
        Platform.getInstance().showBindId();
    }

    /**
     * Asks the server for the real-name state; the age band reaches the game as 609.
     */
    @Override
    public void antiAddiction() {
        Platform.getInstance().realNameCheck();
    }

    @Override
    public void creatRole() {
        Platform.getInstance().creatRole();
    }

    @Override
    public void overBeginnerGuide() {
        Platform.getInstance().overBeginnerGuide();
    }
}
