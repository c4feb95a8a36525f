package com.game.sdk.reconstract.base;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.gm88.gmcore.SDKConfigManager;

/**
 * Process-wide SDK settings: the application and its resources looked up by name, the game id,
 * the debug flag, the server address and the values the server hands out at init.
 */
public class Config {

    /**
     * JVM system property that, when set, replaces the debug and release server addresses.
     */
    public static final String SERVER_URL_PROPERTY = "gm.server.url";

    private static final String SERVER_URL_DEBUG = "https://demo.sdk-portal.example/api/index.php";
    private static final String SERVER_URL_RELEASE = "https://m.sdk-portal.example/api/index.php";
    private static final String PAYBILL_URL_DEBUG = "https://demo.sdk-portal.example/index.php?act=paybill&sid=";
    private static final String PAYBILL_URL_RELEASE = "https://m.sdk-portal.example/index.php?act=paybill&sid=";

    /**
     * Must be set through setApplication before any package, resource or version lookup, or those
     * throw NullPointerException.
     */
    private static Application mApplication;
    private static String gameId;
    /**
     * False by default, so requests go to the release server until setIsDebug(true).
     */
    private static boolean isDebug = false;
    private static String sdkVersion;
    private static String promote;
    private static String caid;
    private static String aihelpAppid;
    private static String aihelpAppkey;
    private static String aihelpDomain;
    private static boolean switch_community = false;

    public static void setApplication(Application application) {
        mApplication = application;
    }

    public static String getPackageName() {
        return mApplication.getPackageName();
    }

    public static int getLayoutByName(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getIdByName(String name) {
        return getIdentifier(name, "id");
    }

    public static int getDrawableByName(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getStyleByName(String name) {
        return getIdentifier(name, "style");
    }

    public static int getAnimByName(String name) {
        return getIdentifier(name, "anim");
    }

    public static int getStringByName(String name) {
        return getIdentifier(name, "string");
    }

    /**
     * 0 when the application's package has no resource of that name and type.
     */
    private static int getIdentifier(String name, String type) {
        return mApplication.getResources().getIdentifier(name, type, getPackageName());
    }

    public static String getGameId() {
        return gameId;
    }

    public static void setGameId(String id) {
        gameId = id;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * The address every request is posted to: the gm.server.url property when set, otherwise the
     * debug or release server chosen by isDebug().
     */
    public static String getBaseUrl() {
        // Read on every call, so setting the property later still takes effect; an empty value is
        // ignored.
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return isDebug ? SERVER_URL_DEBUG : SERVER_URL_RELEASE;
    }

    /**
     * Top-up page; the caller appends the session id.
     */
    public static String getPaybill() {
        // Unlike getBaseUrl, the gm.server.url property does not change this address.
        return isDebug ? PAYBILL_URL_DEBUG : PAYBILL_URL_RELEASE;
    }

    /**
     * The SDK version from the manifest meta-data game_sdk_version_guaimao, "1.0.0" when absent;
     * read once.
     */
    public static String getSDKVersion() {
        // The result is cached even when it is the fallback, so a failed manifest lookup is not
        // retried.
        if (sdkVersion == null) {
            String version = "1.0.0";
            try {
                Bundle metaData = mApplication.getPackageManager()
                        .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (metaData != null) {
                    // getString's default keeps "1.0.0" when the key is missing or holds no
                    // string.
                    version = metaData.getString("game_sdk_version_guaimao", version);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            sdkVersion = version;
        }
        return sdkVersion;
    }

    /**
     * The promotion channel: the gssBid (channel number) attribute of gameinfo in the game's
     * assets/GMConfig.xml, "" when there is none.
     */
    public static String getPromote() {
        // Only a non-empty value is kept, so a missing gssBid is looked up again on every call.
        if (TextUtils.isEmpty(promote)) {
            promote = SDKConfigManager.getInstance(mApplication).getValue("gameinfo", "gssBid");
        }
        return promote;
    }

    public static void setCaid(String id) {
        caid = id;
    }

    public static String getAihelpAppid() {
        return aihelpAppid;
    }

    public static void setAihelpAppid(String appid) {
        aihelpAppid = appid;
    }

    public static String getAihelpAppkey() {
        return aihelpAppkey;
    }

    public static void setAihelpAppkey(String appkey) {
        aihelpAppkey = appkey;
    }

    public static String getAihelpDomain() {
        return aihelpDomain;
    }

    public static void setAihelpDomain(String domain) {
        aihelpDomain = domain;
    }

    public static boolean isSwitch_community() {
        return switch_community;
    }

    public static void setSwitch_community(boolean open) {
        switch_community = open;
    }
}
