/*
 * Wraps the ThinkingData analytics SDK behind static methods that share one instance field. init
 * creates that instance only when the config gives both an app id and a report URL. Until then
 * every method becomes a no-op, apart from trackPayOrder and trackPayOrderSuccess, which still
 * build their JSON first. Super properties (game id, SDK version, login method, role data) are
 * rebuilt on init, login and logout. The event methods add gameId and sdkVersion to each payload
 * themselves. login identifies the user, uploads profile fields and then sends login_success after
 * a 500 ms delay; logout clears the identity and the stored login state.
 */
package com.game.sdk.reconstract.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.GameInfoManager;
import com.game.sdk.reconstract.model.GameUserInfo;
import com.game.sdk.reconstract.presenter.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Thinking {

    private static final String TAG = "Thinking";
    /**
     * Null until init succeeds. Every method that touches it checks for null first.
     */
    private static ThinkingAnalyticsSDK instance;

    // 数数初始化
    public static void init(Context context){
        // Reads the app id and report URL through ConfigManager. If either is empty, init only
        // logs and the SDK stays off.
        String thinkingAppid = ConfigManager.getInstance().getThinkingAppid(context);
        String reportUrl = ConfigManager.getInstance().getThinkingReportUrl(context);
        Log.i(TAG, "config appid:" + thinkingAppid);
        Log.i(TAG, "config reportUrl:" + reportUrl);
        if(!TextUtils.isEmpty(thinkingAppid) && !TextUtils.isEmpty(reportUrl)){
            instance = ThinkingAnalyticsSDK.sharedInstance(context, thinkingAppid, reportUrl);
            List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
            // Super properties are set before auto tracking is enabled, so they are already in
            // place when it starts.
            updateSuperProperties();
            instance.enableAutoTrack(eventTypeList);
        }else{
            Log.i(TAG, "GMConfig文件未填写appid或reporturl");
        }
    }

    /**
     * Rebuilds the super properties from the current config and game user. The role fields are
     * added only when GameInfoManager has a game user.
     */
    public static void updateSuperProperties(){
        if(instance == null){
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("gameId", Config.getGameId());
            properties.put("sdkVersion", Config.getSDKVersion());
            // This is null after logout clears the login type. org.json's put with a null value
            // removes the key, so loginMethod is then absent.
            properties.put("loginMethod", ConfigManager.getInstance().getCurrentLoginType());
            GameUserInfo gameUserInfo = GameInfoManager.getGameUserInfo();
            if(null != gameUserInfo){
                properties.put("roleId", gameUserInfo.getRoleId());
                properties.put("serverId", gameUserInfo.getServerId());
                properties.put("zoneId", gameUserInfo.getZoneId());
                properties.put("roleName", gameUserInfo.getRoleName());
            }
            Log.i(TAG, " thinking updateSuperProperties: " + properties.toString());
            instance.setSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 数数标识用户
     * @param account
     *            登录账号
     */
    public static void login(String account) {
        // Does nothing before a successful init.
        if(instance != null){
            Log.i(TAG, " thinking login account: " + account);
            try{
                // A failed SDK login is logged, but the profile upload and the login_success event
                // still go ahead.
                instance.login(account);
            }catch (Exception e){
                Log.e(TAG, "login error", e);
            }
            Log.i(TAG, " thinking login after ");
            // 注册时间
            String createTime = UserModel.getInstance().getUser().getUser_reg_time();
            String gender = UserModel.getInstance().getUser().sex;
            String birth = UserModel.getInstance().getUser().birthday;
            // Here an empty phone gives false and any phone gives true, as updateUserBindPhone
            // sends true.
            boolean isBindPhone = !TextUtils.isEmpty(UserModel.getInstance().getUser().phone);

            JSONObject uploadObject = new JSONObject();
            try {
                uploadObject.put("createTime", createTime);
                // Empty gender and birth are left out, so they do not overwrite values set earlier
                // by updateUserGender or updateUserBirth.
                if(!TextUtils.isEmpty(gender)){
                    uploadObject.put("gender", gender);
                }
                if(!TextUtils.isEmpty(birth)){
                    uploadObject.put("birth", birth);
                }
                uploadObject.put("isBindPhone", isBindPhone);
                uploadObject.put("FirstLoginMethod", UserModel.getInstance().getUser().getLogin_type());
                instance.user_set(uploadObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Refreshed after login because the login type and role data may have changed since
            // init.
            updateSuperProperties();

            // 延时上报登录成功事件
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        // Runs on a new background thread, so login returns at once. The 500 ms
                        // sleep delays login_success until after the profile and property updates
                        // above. If interrupted, the event is skipped.
                        Thread.sleep(500);
                        Thinking.track("login_success");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     *
     * 数数更新用户
     */
    public static void updateUserBindPhone(){
        if(instance != null) {
            JSONObject uploadObject = new JSONObject();
            try {
                // Sets only this one profile key, always true, for when a phone gets bound after
                // login.
                uploadObject.put("isBindPhone", true);
                instance.user_set(uploadObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * 数数更新用户
     */
    public static void updateUserGender(String gender){
        if(instance != null) {
            JSONObject uploadObject = new JSONObject();
            try {
                uploadObject.put("gender", gender);
                // Only the gender key is set, and the given value is sent as is, even if empty.
                instance.user_set(uploadObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * 数数更新用户
     */
    public static void updateUserBirth(String birth){
        if(instance != null) {
            JSONObject uploadObject = new JSONObject();
            try {
                uploadObject.put("birth", birth);
                // Only the birth key is set, and the given value is sent as is.
                instance.user_set(uploadObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * 数数注销登录
     */
    public static void logout(){
        // The order matters: the temp game user and the login type are cleared before the super
        // properties are rebuilt. That way the rebuilt set holds only gameId, sdkVersion and
        // whatever GameInfoManager still returns.
        if(instance != null){
            instance.logout();
            GameInfoManager.clearTempGameUserInfo();
            // 解除当前账号的登录类型
            ConfigManager.getInstance().setCurrentLoginType(null);
            // 清理超级属性
            instance.clearSuperProperties();
            updateSuperProperties();
        }
    }

    /**
     *
     * 数数 授权事件上传
     * @param authType 授权事件名称
     */
    public static void trackAuth(String authType){
        // Sends the given event name with only gameId and sdkVersion.
        if(instance != null){
            Log.i(TAG, "trackAuth:" + authType);
            GameInfoManager.getGameUserInfo();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("gameId", Config.getGameId());
                jsonObject.put("sdkVersion", Config.getSDKVersion());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            instance.track(authType, jsonObject);
        }
    }

    /**
     * 数数 支付前提交订单
     *
     * @param orderId     订单号
     * @param orderAmount 支付金额
     */
    public static void trackPayOrder(String orderId, double orderAmount, String roleId, String serverId) {
        // roleId and serverId come from the caller, while zoneId and roleName come from the stored
        // game user. The JSON is built even when the SDK is off, and track then drops it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("orderAmount", orderAmount);
            jsonObject.put("roleId", roleId);
            jsonObject.put("serverId", serverId);
            GameUserInfo gameUserInfo = GameInfoManager.getGameUserInfo();
            if(null != gameUserInfo){
                jsonObject.put("zoneId", gameUserInfo.getZoneId());
                jsonObject.put("roleName", gameUserInfo.getRoleName());
            }
            Log.i(TAG, "trackPayOrder:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("pay_order", jsonObject);
    }

    /**
     * 数数 支付成功
     *
     * @param orderId     订单号
     * @param orderAmount 支付金额
     */
    public static void trackPayOrderSuccess(String orderId, double orderAmount) {
        // Unlike trackPayOrder, all four role fields are read from the stored game user, so none
        // are sent when there is none.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("orderAmount", orderAmount);
            GameUserInfo gameUserInfo = GameInfoManager.getGameUserInfo();
            if(null != gameUserInfo){
                jsonObject.put("zoneId", gameUserInfo.getZoneId());
                jsonObject.put("roleName", gameUserInfo.getRoleName());
                jsonObject.put("serverId", gameUserInfo.getServerId());
                jsonObject.put("roleId", gameUserInfo.getRoleId());
            }
            Log.i(TAG, "trackPayOrder:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("pay_purchase", jsonObject);
    }

    /**
     *
     * 数数事件上传
     *
     * @param event 事件名称
     * @param param 相关信息
     */
    public static void track(String event, JSONObject param){
        if(instance == null){
            return;
        }
        Log.i(TAG, "track:" + event);
        // Writes gameId and sdkVersion into the caller's own JSONObject, so the caller's object is
        // changed. A null param is passed to the SDK unchanged.
        if(param != null){
            try {
                param.put("gameId", Config.getGameId());
                param.put("sdkVersion", Config.getSDKVersion());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "track param:" + param.toString());
        }
        instance.track(event, param);
    }

    /**
     *
     * 数数事件上传
     *
     * @param event 事件名称
     * @param source 启动事件的起因
     */
    public static void trackWithSource(String event, String source){
        if(instance == null){
            return;
        }
        Log.i(TAG, "track:" + event + " source:" + source);

        // Same as track(event) but with an extra source key giving what triggered the event.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", source);
            jsonObject.put("gameId", Config.getGameId());
            jsonObject.put("sdkVersion", Config.getSDKVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.track(event, jsonObject);
    }

    /**
     *
     * 数数事件上传
     *
     * @param event 事件名称
     */
    public static void track(String event){
        if(instance == null){
            return;
        }
        Log.i(TAG, "track:" + event);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameId", Config.getGameId());
            jsonObject.put("sdkVersion", Config.getSDKVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.track(event, jsonObject);
    }

    /**
     * Returns null before a successful init or when the config is missing.
     */
    public static ThinkingAnalyticsSDK getInstance(){
        return instance;
    }

}
