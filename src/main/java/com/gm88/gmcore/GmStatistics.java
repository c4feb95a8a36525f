/*
 * Reports a named event to an analytics class looked up by reflection, passing a parameter map
 * signed with the app key. The map combines device, app and user ids from GM with the event name
 * and a Unix timestamp in seconds. The local switch at the top is false, so every call currently
 * returns before any of this runs.
 */
package com.gm88.gmcore;

import android.content.Context;

import com.gm88.gmutils.SDKLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计类
 */
public class GmStatistics {

    private final static String TAG = GmStatistics.class.getName();

    /**
     * 记录事件
     */
    public static void onEvent(Context context, String event) {
        boolean flagOpen = false;
        // flagOpen is a local constant false, so the code below runs only if this switch is
        // changed.
        if (!flagOpen) return;

        SDKLog.d(TAG, "start event...,Event:"+event);

        SDKConfigManager configManager = SDKConfigManager.getInstance(null);
        if (null == configManager) {
            SDKLog.w(TAG, "SDkConfigManager is null...,OnEvent failed,Event:"+event);
            return;
        }

        String modelName = "com.gm88.gmanalytics.GmAnalytics";
        try {
            Class<?> gmAnalyticsModel = Class.forName(modelName);
            Method method = gmAnalyticsModel.getDeclaredMethod("onEvent", Context.class, String.class, Map.class);

            Map<String,String> map=new HashMap<String,String>();
            map.put("deviceid",GM.getDeviceID());
            map.put("gss_appid",GM.getAppId());
            map.put("userid",GM.getUserId());
            map.put("sessionid",GM.getUserId());
            // platformid is the last three characters of an app id longer than three characters,
            // e.g. "10001234" gives "234".
            if(GM.getAppId().length()>3){
                String platFormid=GM.getAppId().substring(GM.getAppId().length()-3,GM.getAppId().length());
                map.put("platformid",platFormid);
            }
            map.put("spot",event);
            map.put("ts",System.currentTimeMillis()/1000+"");
            // The signature covers every entry added so far and is computed before "sign" itself
            // is added.
            map.put("sign", SDKUtil.sign(map,configManager.getAppKey()));

            // The analytics class and method are resolved at run time; if either is absent, the
            // exception is logged and the event is dropped.
            method.invoke(gmAnalyticsModel,context,configManager.getSpotUrl(),map);
        } catch (Exception e) {
            SDKLog.e(TAG, "[onEvent] init modle error，"+"model name:" + modelName, e);
        }
    }

}
