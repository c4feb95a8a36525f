package com.game.sdk.reconstract.manager;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.User;

import java.util.Map;

/**
 * The server's login calls. Each login answers the User with its session token; the device's ids
 * go along with every one.
 */
public class LoginManager {

    public static void loginByToken(String token, HttpRequestCallback callback) {
        Map<String, String> params = UserCenterManager.deviceParams("user.token_login");
        params.put("token", token);
        login(params, callback);
    }

    public static void loginByAccount(String account, String password, HttpRequestCallback callback) {
        Map<String, String> params = UserCenterManager.deviceParams("user.login");
        params.put("account", account);
        // The password is sent as given; nothing here trims or hashes it.
        params.put("password", password);
        login(params, callback);
    }

    /**
     * Registers a new account and logs it in; the answer's new_user is true.
     */
    public static void register(String account, String password, HttpRequestCallback callback) {
        Map<String, String> params = UserCenterManager.deviceParams("user.register");
        params.put("account", account);
        params.put("password", password);
        login(params, callback);
    }

    /**
     * Logs in with a phone and the code sent to it; an unknown phone gets a new account.
     */
    public static void loginByVCode(String phone, String code, HttpRequestCallback callback) {
        Map<String, String> params = UserCenterManager.deviceParams("user.code_login");
        params.put("phone", phone);
        params.put("code", code);
        login(params, callback);
    }

    /**
     * The guest account of this device, made on its first use.
     */
    public static void fastLogin(HttpRequestCallback callback) {
        // No credentials are sent; only the device's ids pick the guest account.
        login(UserCenterManager.deviceParams("user.fast_login"), callback);
    }

    /**
     * Logs in with a third party's grant (openData is its JSON, e.g. WeChat's code).
     */
    public static void loginByThird(String openData, String type, HttpRequestCallback callback) {
        Map<String, String> params = UserCenterManager.deviceParams("user.third_login");
        params.put("open_data", openData);
        params.put("type", type);
        login(params, callback);
    }

    /**
     * Binds a third party's account to the logged-in user.
     */
    public static void bindByThird(String openData, String type, HttpRequestCallback callback) {
        // Uses params, not deviceParams: it acts on the logged-in session, and the answer is not
        // parsed into a User.
        Map<String, String> params = UserCenterManager.params("user.third_bind");
        params.put("open_data", openData);
        params.put("type", type);
        HttpProxy.post(params, Object.class, callback);
    }

    /**
     * Logs in with the operator's one-key login token.
     */
    public static void loginByOneKey(String oneKeyToken, HttpRequestCallback callback) {
        Map<String, String> params = UserCenterManager.deviceParams("user.onekey_login");
        params.put("onekey_token", oneKeyToken);
        login(params, callback);
    }

    /**
     * Asks the server to send a code to phone; type names its use (login, bind, change_bind,
     * forget_pwd). The answer is the whole result, whose firstNum hints the code.
     */
    public static void getVerifyCode(String phone, String type, HttpRequestCallback callback) {
        // Parsed as BaseResult rather than just its data, so the caller also gets firstNum.
        HttpProxy.post(codeParams(phone, type), BaseResult.class, callback);
    }

    /**
     * Package-private; builds the sms.send request without sending it.
     */
    static Map<String, String> codeParams(String phone, String type) {
        Map<String, String> params = UserCenterManager.params("sms.send");
        params.put("phone", phone);
        params.put("type", type);
        return params;
    }

    /**
     * Whether this device has played the game before.
     */
    public static void checkDeviceHasPlayed(String imei, HttpRequestCallback callback) {
        Map<String, String> params = UserCenterManager.deviceParams("user.device_played");
        // imei is sent as its own field on top of the device params.
        params.put("imei", imei);
        // The answer's data is left untyped as Object.
        HttpProxy.post(params, Object.class, callback);
    }

    private static void login(Map<String, String> params, HttpRequestCallback callback) {
        HttpProxy.post(params, User.class, callback);
    }
}
