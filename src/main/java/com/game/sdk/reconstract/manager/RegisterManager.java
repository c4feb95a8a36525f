package com.game.sdk.reconstract.manager;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;

import java.util.Map;

/**
 * Server calls around the phone: binding it, changing the binding (a code to the old phone, then
 * one to the new phone) and resetting the password with it.
 */
public class RegisterManager {

    /**
     * Sends a change-binding code to phone; captcha is the picture code, "" when none was asked.
     * The answer is the whole result, whose firstNum hints the code.
     */
    public static void postGetVerifyCodeChangeBind(String phone, String captcha, HttpRequestCallback callback) {
        // codeParams gives the params of a code request for the "change_bind" scene; the captcha
        // is added on top, "" when none was asked.
        Map<String, String> params = LoginManager.codeParams(phone, "change_bind");
        params.put("captcha", captcha);
        HttpProxy.post(params, BaseResult.class, callback);
    }

    /**
     * Step one: checks the code sent to the phone bound now.
     */
    public static void postDoChangeBind(String code, HttpRequestCallback callback) {
        Map<String, String> params = UserCenterManager.params("user.check_bound_phone_code");
        params.put("code", code);
        // Object.class: the caller only needs to know whether the code was accepted.
        HttpProxy.post(params, Object.class, callback);
    }

    /**
     * Step two: binds newPhone, with the old phone's code from step one and the new phone's code.
     */
    public static void postDoChangeBindFinal(String oldCode, String newCode, String newPhone, HttpRequestCallback callback) {
        Map<String, String> params = UserCenterManager.params("user.change_phone");
        params.put("old_code", oldCode);
        // "code" is the new phone's code; the old phone's code goes under old_code.
        params.put("code", newCode);
        params.put("phone", newPhone);
        HttpProxy.post(params, Object.class, callback);
    }

    /**
     * Binds phone (proved by code) to the logged-in user; a non-empty password becomes the
     * account's password.
     */
    public static void postDoBindPhone(String phone, String code, String password, HttpRequestCallback callback) {
        Map<String, String> params = UserCenterManager.params("user.bind_phone");
        params.put("phone", phone);
        params.put("code", code);
        // Sent as given, even when empty.
        params.put("password", password);
        HttpProxy.post(params, Object.class, callback);
    }

    /**
     * Sets a new password on the account of phone, proved by the code sent to it.
     */
    public static void postDoForgetPassword(String phone, String code, String password, HttpRequestCallback callback) {
        Map<String, String> params = UserCenterManager.params("user.reset_password");
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        HttpProxy.post(params, Object.class, callback);
    }
}
