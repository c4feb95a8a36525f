/*
 * Static facade the game calls for SDK features: setup, login and account UI, ads, sharing,
 * payment, role reporting and Activity lifecycle events. Most calls pass straight through to
 * SDKUtil.getSDKCentral() or SDKUtil.getSDKUser(), and several first record a statistics event
 * through GmStatistics. Two static fields are shared across calls: mContext, set by
 * initApplication and then replaced by init, and mGameListener, set by setListener. setListener
 * must run before anything that calls back, because the callbacks dereference mGameListener
 * directly. Methods that read mContext, such as getServerList, getDeviceID and showQuitDialg, log
 * an error and return early when it is still null.
 */
package com.gm88.gmcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;

import com.gm88.gmutils.CrashHandler;
import com.gm88.gmutils.DeviceInfo;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏调用的类
 */
public class GM {

    private static final String TAG = GM.class.getName();
    /**
     * mGameListener is the game's own listener; mMiliListener is the wrapper registered with the
     * central SDK in setListener.
     */
    private static GmListener mGameListener;
    private static GmListener mMiliListener;

    /**
     * Holds the Application from initApplication until init replaces it with the Activity;
     * showQuitDialg builds an AlertDialog on it, which needs an Activity context.
     */
    private static Context mContext;

    private static boolean mFlagHasInit = false;

    /**
     * 设置监听
     */
    public static void setListener(GmListener listener) {
        mGameListener = listener;
        // The wrapper passes every message to the game first, then records a login statistics
        // event for what codes 200 (success), 201 (failure) and 202 (cancel); other codes are only
        // forwarded.
        mMiliListener = new GmListener() {
            @Override
            public void onCallBack(Message msg) {
                mGameListener.onCallBack(msg);
                switch (msg.what) {
                    case 200:
                        GmStatistics.onEvent(mContext, "SDK_LOGIN_SUCC");
                        break;
                    case 201:
                        GmStatistics.onEvent(mContext, "SDK_LOGIN_FAIL");
                        break;

                    case 202:
                        GmStatistics.onEvent(mContext, "SDK_LOGIN_CANCEL");
                        break;
                }
            }
        };
        SDKUtil.getSDKCentral().setListener(mMiliListener);

    }

    /*
   初始化，读取配置文件
    */
    public static void initApplication(Application context) {
        mContext = context;

        // The crash handler is set up with the configured app id and key before the central SDK
        // receives the Application.
        CrashHandler.getInstance().init(context, SDKConfigManager.getInstance(context).getAppId(), SDKConfigManager.getInstance(context).getAppKey(), true);
        SDKUtil.getSDKCentral().initApplication(context);
    }

    /*
    初始化 SDK
     */
    public static void initGM(Context context) {
        SDKUtil.getSDKCentral().initGM(context);
    }


    /**
     * 获取channel
     *
     * @param context 当前 Activity
     */
    public static String getChannel(Activity context) {
        return SDKUtil.getSDKCentral().getChannel(context);
    }

    /*
     动态权限申请
     */
    public static boolean requestPermissions(Activity context) {
        return SDKUtil.getSDKCentral().requestPermissions(context);
    }

    public static void attachBaseContext(Context base) {
        SDKUtil.getSDKCentral().attachBaseContext(base);
    }


    /*
    设置分享图片
     */
    public static void mSetShareBitmap(Bitmap mShareBitmap) {


        // A null bitmap is logged and ignored, so any previously set share image stays in place.
        if (mShareBitmap == null) {
            SDKLog.e(TAG, "share bitmap is null !!!");
            return;
        }

        SDKUtil.getSDKCentral().setShareBitmap(mShareBitmap);
    }

    /**
     * 初始化
     */
    public static void init(Activity context) {
        // Replaces the context stored by initApplication with this Activity before recording
        // SDK_INIT and initialising the central SDK.
        mContext = context;
        GmStatistics.onEvent(context, "SDK_INIT");
        SDKUtil.getSDKCentral().init(context);

    }

    /**
     * 显示广告
     */
    public static void showAd(String adId, String targetId) {
        GmStatistics.onEvent(mContext, "SDK_START_ADSHOW");
        SDKUtil.getSDKUser().showAd(adId, targetId);
    }

    /**
     * 显示分享
     */
    public static void showShare(String is_screenshot, String extraInfo) {
        GmStatistics.onEvent(mContext, "SDK_START_SHARE");
        SDKUtil.getSDKUser().showShare(is_screenshot, extraInfo);
    }

    /**
     * 绑定游客账号
     */
    public static void bindVisitor() {
        GmStatistics.onEvent(mContext, "SDK_START_BIND_VISITOR");
        SDKUtil.getSDKUser().bindVisitor();
    }

    /**
     * 游戏客户端登陆
     */
    public static void login() {
        GmStatistics.onEvent(mContext, "SDK_START_LOGIN");
        SDKUtil.getSDKUser().login();
    }

    /**
     * 游戏客户端 注销
     */
    public static void logout() {
        SDKUtil.getSDKUser().logout();

    }

    /**
     * 获取系统配置
     */
    public static void getSysSetting() {
        SDKUtil.getSDKCentral().getSysSetting();
    }

    /**
     * 游戏客户端切换账号
     */
    public static void loginSwitch() {
        SDKUtil.getSDKUser().loginSwitch();
    }

    /**
     * 游戏客户端支付
     */
    public static void pay(Map<String, String> payInfo) {
        SDKUtil.getSDKCentral().pay(payInfo);
    }

    /**
     * 游戏客户端支付
     */
    public static void pay(String payInfo) {
        SDKUtil.getSDKCentral().pay(payInfo);
    }


    /**
     * 显示工具栏
     */
    public static void showToolBar() {
        SDKUtil.getSDKUser().showToolBar();
    }

    /**
     * 隐藏工具栏
     */
    public static void hideToolBar() {
        SDKUtil.getSDKUser().hideToolBar();
    }


    /**
     * 显示用户中心
     */
    public static void showUserCenter() {
        SDKUtil.getSDKUser().showUserCenter();
    }

    /**
     * 显示实名注册
     */
    public static void registRealName() {
        SDKUtil.getSDKUser().registRealName();
    }

    /**
     * 显示防沉迷
     */
    public static void antiAddiction() {
        SDKUtil.getSDKUser().antiAddiction();
    }

    /**
     * 判断用户是否登录
     */
    public static boolean isLogin() {
        return SDKUtil.getSDKUser().isLogin();
    }

    public static String getServerList() {
        if (null == mContext) {
            SDKLog.e(TAG, "getServerList context is null...");
            return "";
        }
        String versionName = UCommUtil.getVersionName(mContext);
        // Placeholder words in the configured URL are replaced literally. For example,
        // "...?v=versionname&id=appid" with version 1.2 and app id 1001 becomes
        // "...?v=1.2&id=1001".
        String Url = SDKConfigManager.getInstance(mContext).getServerListUrl().replace("versionname", versionName).replace("appid", getAppId());
        HttpInvoker httpInvoker = new HttpInvoker();
        // The list is fetched asynchronously and reaches the game listener as message what 150
        // with the response text in obj, so the empty string returned here is never the list.
        httpInvoker.getAsync(Url, null, new HttpInvoker.OnResponsetListener() {

            @Override
            public void OnResponse(String s) {
                Message msg = new Message();
                msg.what = 150;
                msg.obj = s;
                mGameListener.onCallBack(msg);
            }
        });

        return "";
    }


    /**
     * 用户创建角色信息
     */
    public static void creatRole(String roleId, String roleName, String serverId, String serverName) {
        SDKUtil.getSDKUser().creatRole();
    }

    public static void overBeginnerGuide() {
        SDKUtil.getSDKUser().overBeginnerGuide();
    }

    /**
     * 游戏客户端获取APPId
     */
    public static String getAppId() {
        return SDKUtil.getSDKCentral().getAppId();

    }

    /**
     * 游戏客户端获取UserId
     */
    public static String getUserId() {
        return SDKUtil.getSDKCentral().getUserId();
    }

    /*
    *获取设备唯一id
    */
    public static String getDeviceID() {
        if (null == mContext) {
            SDKLog.w(TAG, "getDeviceId context is null ...");
            return "";
        }
        // Requires mContext from initApplication or init; the early return above covers calls made
        // before either.
        return (com.gm88.gmutils.DeviceInfo.getDeviceId(mContext));
    }

    /**
     * 获取sdcard路径
     */
    public static String getSDCardPath() {
        return com.gm88.gmutils.DeviceInfo.getSdPath();
    }

    /**
     * Activity回调
     */

    public static void onStart() {
        // These lifecycle methods forward the game's Activity callbacks unchanged to the central
        // SDK.
        SDKUtil.getSDKCentral().onStart();
    }

    public static void onResume() {
        SDKUtil.getSDKCentral().onResume();
    }

    public static void onRestart() {
        SDKUtil.getSDKCentral().onRestart();
    }

    public static void onAttachedToWindow() {
        SDKUtil.getSDKCentral().onAttachedToWindow();
    }

    public static void onPause() {
        SDKUtil.getSDKCentral().onPause();
    }

    public static void onStop() {
        SDKUtil.getSDKCentral().onStop();
    }

    public static void onDestroy() {
        SDKUtil.getSDKCentral().onDestroy();
    }

    public static void onNewIntent(Intent newint) {
        SDKUtil.getSDKCentral().onNewIntent(newint);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKUtil.getSDKCentral().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 游戏客户端申请权限的时候用
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDKUtil.getSDKCentral().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public static void onBackPressed() {
        SDKUtil.getSDKCentral().onBackPressed();
    }

    public static void quit() {

        SDKUtil.getSDKCentral().quit();
    }

    public static void showQuitDialg() {
        if (null == mContext) {
            SDKLog.e(TAG, "showQuitDialg context is null...");
            return;
        }
        // Confirming sends message what 500 to the game listener and closes the dialog; cancelling
        // only closes it.
        new AlertDialog.Builder(mContext).setMessage("是否确认退出游戏？").setTitle("提示")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Message msg = new Message();
                        msg.what = 500;
                        mGameListener.onCallBack(msg);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }


    /**
     * 上传游戏角色信息
     */

    public static void submitRoleInfo(Map<String, String> roleInfo) {
        GmStatistics.onEvent(mContext, "SDK_START_GAME");

        // Tags crash reports with the current user id and the map's roleId and zoneId before the
        // role info is forwarded.
        CrashHandler.getInstance().set(null, getUserId(), "", roleInfo.get("roleId"), roleInfo.get("zoneId"));

        SDKUtil.getSDKCentral().submitRoleInfo(roleInfo);
    }

    public static void submitRoleInfo(String roleInfoJson) {
        GmStatistics.onEvent(mContext, "SDK_START_GAME");
        // Invalid JSON, or a missing roleId or zoneId (getString throws), is only printed; the raw
        // string is still forwarded below.
        try {
            JSONObject json = new JSONObject(roleInfoJson);
            CrashHandler.getInstance().set(null, getUserId(), "", json.getString("roleId"), json.getString("zoneId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKUtil.getSDKCentral().submitRoleInfo(roleInfoJson);
    }


    public static int getPlayTimeLeft() {
        return SDKUtil.getSDKCentral().getPlayTimeLeft();
    }

    public static void getRealNameCheck() {
        SDKUtil.getSDKCentral().getRealNameCheck();
    }

}
