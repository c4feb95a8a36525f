/*
 * Connects the channel SDK, reached through the static GM class, to the AbsSDKPlugin bridge.
 * Activity lifecycle callbacks are forwarded to the matching GM methods. Login first runs a lazy
 * initialization tracked by mSDKInitState and calls GM.login once init succeeds. Results come back
 * through mGmListener as numeric msg.what codes and are turned into notify* calls. In that path a
 * login token is verified on a worker thread. Role info reported by the game is cached and used as
 * a fallback by pay, and the cache is cleared by the logout callback.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;
import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.bridge.UserInfo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuaiMaoSDKPlugin extends AbsSDKPlugin {

    // 渠道SDK初始化状态
    public enum SDKInitState {
        UN_INIT,
        INIT_ING,
        INIT_SUCCESS,
        INIT_FAIL,
    }

    //上报游戏角色信息相关数据缓存
    private String mCacheServerId;
    private String mCacheServerName;
    private String mCacheRoleId;
    private String mCacheRoleName;

    /**
     * SDK当前的初始化状态
     */
    private SDKInitState mSDKInitState = SDKInitState.UN_INIT;
    /**
     * 初始登录 OnEventChainListener，目的在于对特定事件做指定逻辑的监听回调
     * 这里指代SDK初始化流程的回调监听
     */
    private OnEventChainListener mOnLoginEventChainListener;

    /**
     * Stored by exit and called from callback 500 before the activities are finished.
     */
    private OnExitListener mCpExitListener;

    public GuaiMaoSDKPlugin(Context proxyContext) {
        super(proxyContext);
    }

    @Override
    public void onApplicationCreate(Application application) {
        debug("onApplicationCreate");
    }

    @Override
    public void onUSDKInit() {
        debug("onUSDKInit");
        //U-SDK初始化
    }

    @Override
    public void onCreate(Activity activity) {
        debug("onCreate");
        // mGmListener, registered here, is where the init, login, logout, pay and exit results
        // handled below are dispatched.
        GM.setListener(mGmListener);

        // Guards against a null activity or window; GM.onAttachedToWindow runs each time the decor
        // view attaches.
        if (null != activity && null != activity.getWindow()) {
            activity.getWindow().getDecorView().addOnAttachStateChangeListener(
                    new View.OnAttachStateChangeListener() {
                        public void onViewAttachedToWindow(View v) {
                            GM.onAttachedToWindow();
                        }

                        public void onViewDetachedFromWindow(View v) {
                        }
                    });
        }
    }

    @Override
    public void onStart(Activity activity) {
        debug("onStart");
        GM.onStart();
    }

    @Override
    public void onRestart(Activity activity) {
        debug("onRestart");
        GM.onRestart();
    }

    @Override
    public void onPause(Activity activity) {
        debug("onPause");
        GM.onPause();
    }

    @Override
    public void onResume(Activity activity) {
        debug("onResume");
        GM.onResume();
    }

    @Override
    public void onStop(Activity activity) {
        debug("onStop");
        GM.onStop();
    }

    @Override
    public void onDestroy(Activity activity) {
        debug("onDestroy");
        GM.onDestroy();
    }

    @Override
    public void onNewIntent(Activity activity, Intent newIntent) {
        debug("onNewIntent");
        GM.onNewIntent(newIntent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        debug("onActivityResult");
        GM.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        debug("onRequestPermissionsResult");
        GM.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void login(Activity activity) {
        debug("login");
        // If init already succeeded, the listener runs at once and GM.login is called inside this
        // same call; a failed init reports its message as a login failure.
        initChannelSDK(activity, new OnEventChainListener() {
            @Override
            public void onExecute(boolean isSuccess, String message) {
                if (isSuccess) {
                    GM.login();
                } else {
                    notifyLoginFailed(message);
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        debug("logout");
        GM.logout();
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        debug("pay");

        // serverPayData must be a non-empty JSON object string; an empty value fails the payment
        // before any parsing.
        final String serverPayData = payInfo.getServerPayData();
        if(TextUtils.isEmpty(serverPayData)) {
            notifyPayFailed("server pay data is null");
            return;
        }

        try {
            JSONObject serverPayDataJsonObj = new JSONObject(serverPayData);
            // optString gives "" for a missing key, so an absent price or cpOrderId is passed on
            // as an empty string.
            String productPrice = serverPayDataJsonObj.optString("productPrice");
            // cp订单号
            String cpOrderId = serverPayDataJsonObj.optString("cpOrderId");
            String ext = serverPayDataJsonObj.optString("ext");

            // Product id, name and role level fall back to "1", a fixed recharge name and "0"; the
            // description always equals the name.
            String productId = !TextUtils.isEmpty(payInfo.getProductId())
                    ? payInfo.getProductId() : "1";
            String productName = !TextUtils.isEmpty(payInfo.getProductName())
                    ? payInfo.getProductName() : "游戏充值";
            String productDesc = productName;
            String roleGrade = !TextUtils.isEmpty(payInfo.getRoleLevel())
                    ? payInfo.getRoleLevel() : "0";
            String zoneId = "1";
            String zoneName = "";
            String roleId = "";
            String roleName = "";

            // Each of the four role fields is resolved in the order PayInfo value, then cached
            // value, then default. For example, an empty PayInfo server id with cached "s9" gives
            // zoneId "s9", and with no cache either it gives "1".
            if (TextUtils.isEmpty(payInfo.getServerId()) && !TextUtils.isEmpty(mCacheServerId)) {
                debug("CP支付传的区服id为空，用缓存的区服id代替");
                zoneId = mCacheServerId;
            } else {
                zoneId = !TextUtils.isEmpty(payInfo.getServerId())
                        ? payInfo.getServerId() : "1";
            }

            if (TextUtils.isEmpty(payInfo.getServerName()) && !TextUtils.isEmpty(mCacheServerName)) {
                debug("CP支付传的区服名为空，用缓存的区服名代替");
                zoneName = mCacheServerName;
            } else {
                zoneName = !TextUtils.isEmpty(payInfo.getServerName())
                        ? payInfo.getServerName() : "";
            }

            if (TextUtils.isEmpty(payInfo.getRoleId()) && !TextUtils.isEmpty(mCacheRoleId)) {
                debug("CP支付传的角色id为空，用缓存的角色id代替");
                roleId = mCacheRoleId;
            } else {
                roleId = !TextUtils.isEmpty(payInfo.getRoleId())
                        ? payInfo.getRoleId() : "";
            }

            if (TextUtils.isEmpty(payInfo.getRoleName()) && !TextUtils.isEmpty(mCacheRoleName)) {
                debug("CP支付传的角色名为空，用缓存的角色名代替");
                roleName = mCacheRoleName;
            } else {
                roleName = !TextUtils.isEmpty(payInfo.getRoleName())
                        ? payInfo.getRoleName() : "";
            }

            // Every value is a string; the server's ext is forwarded as gameReceipts, and count,
            // balance and VIP level are fixed.
            Map<String, String> otherParams = new HashMap<>();
            otherParams.put("productId", productId);
            otherParams.put("productName", productName);
            otherParams.put("productPrice", productPrice);
            otherParams.put("productCount", "1");
            otherParams.put("productDesc", productDesc);
            otherParams.put("coinName", ""); // 虚拟币名称
            otherParams.put("coinRate", ""); // 虚拟币比例
            otherParams.put("roleId", roleId);
            otherParams.put("roleName", roleName);
            otherParams.put("roleGrade", roleGrade);
            otherParams.put("roleBalance", "0");
            otherParams.put("vipLevel", "0");
            otherParams.put("partyName", ""); // 公会名称
            otherParams.put("zoneId", zoneId);
            otherParams.put("zoneName", zoneName);
            // 服务端返回的数据
            otherParams.put("gameReceipts", ext);

            GM.pay(otherParams);
        } catch (Exception e) {
            e.printStackTrace();
            debug("pay->catch->" + e.getMessage());
            // A malformed serverPayData lands here, and the exception message is used when
            // present, else a generic failure text.
            notifyPayFailed(!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "支付失败。");
            return;
        }
    }

    @Override
    public void onReportRoleInfo(RoleInfo roleInfo) {
        // A null roleInfo leaves the cache as it was; null or empty values that are cached are
        // treated as absent by pay.
        if(null != roleInfo) {
            debug("GuaiMaoSDKPlugin.onReportRoleInfo->" + roleInfo.getType());
            mCacheServerId = roleInfo.getServerId();
            mCacheServerName = roleInfo.getServerName();
            mCacheRoleId = roleInfo.getRoleId();
            mCacheRoleName = roleInfo.getRoleName();
            debug("缓存角色信息->cacheServerId=" + mCacheServerId
                    + ",cacheServerName=" + mCacheServerName
                    + ",cacheRoleId=" + mCacheRoleId
                    + ",cacheRoleName=" + mCacheRoleName);
        } else {
            debug("GuaiMaoSDKPlugin.onReportRoleInfo->null");
        }

        // Runs even for null, where reportRoleInfo returns without doing anything.
        reportRoleInfo(roleInfo);
    }

    @Override
    public void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        // 退出时调用
        debug("退出");
        mCpExitListener = listener;
        GM.quit();
    }

    /**
     * Verifies the channel token by calling tokenVerify on a new thread, so the notify calls below
     * run on that thread rather than the caller's. A verified response becomes the current user
     * before success is reported; a null response or any exception reports a generic login
     * failure.
     */
    private void tokenCheck(final String token){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Hashtable<String, Object> uniParams = new Hashtable<>();
                    uniParams.put("token", token);
                    TokenVerifyResponse loginResponse = tokenVerify(getCurrentActivity(), "", uniParams);
                    if (loginResponse != null) {
                        if (loginResponse.isSuccess()) {
                            // 登录验证成功，转换U-SDK自有类型
                            UserInfo uinfo = createUsdkUserInfo(loginResponse);
                            setCurrentUser(uinfo);
                            notifyLoginSuccess(uinfo);
                        } else {
                            notifyLoginFailed(loginResponse.getRespMsg());
                        }
                    } else {
                        notifyLoginFailed("登录失败。");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    notifyLoginFailed("登录失败。");
                }
            }
        }).start();
    }

    /**
     * 向渠道SDK上报角色信息
     * @param roleInfo
     */
    private void reportRoleInfo(RoleInfo roleInfo) {
        if(null == roleInfo) {
            return;
        }

        // Empty server id, role id and level become "0", while null names become "" and empty
        // names are kept.
        String zoneId = !TextUtils.isEmpty(roleInfo.getServerId()) ? roleInfo.getServerId() : "0";
        String zoneName = null != roleInfo.getServerName() ? roleInfo.getServerName() : "";
        //角色ID
        String roleId = !TextUtils.isEmpty(roleInfo.getRoleId()) ? roleInfo.getRoleId()  : "0";
        //角色名称
        String roleName = null != roleInfo.getRoleName() ? roleInfo.getRoleName() : "";
        String roleLevel = !TextUtils.isEmpty(roleInfo.getRoleLevel()) ? roleInfo.getRoleLevel() : "0";
        int reportType = roleInfo.getType();
        Map<String, String> rolesMap = new HashMap<>();
        // Maps report types to the channel's dataType: 2→"1", 1→"2", 3→"3", 5→"4", and any other
        // type falls back to "1".
        if(reportType == 2) {
            rolesMap.put("dataType", "1"); // 进入、选取角色
        } else if(reportType == 1) {
            rolesMap.put("dataType", "2"); // 创建角色
        } else if(reportType == 3) {
            rolesMap.put("dataType", "3");// 等级提升
        } else if (reportType == 5) {
            rolesMap.put("dataType", "4"); // 退出
        } else {
            rolesMap.put("dataType", "1");
        }

        rolesMap.put("roleId", roleId);
        rolesMap.put("roleName", roleName);
        rolesMap.put("roleLevel", roleLevel);
        rolesMap.put("zoneId", zoneId);
        rolesMap.put("zoneName", zoneName);
        rolesMap.put("balance", "0");
        rolesMap.put("partyName", "");
        rolesMap.put("vipLevel", "0");

        // Both timestamps are the current time in whole seconds, e.g. 1234567890 ms → "1234567",
        // not the real creation or level-up time.
        long currentTimeMillis = System.currentTimeMillis();
        //角色创建时间，单位秒
        rolesMap.put("roleCTime", String.valueOf(currentTimeMillis / 1000));
        //角色等级变化时间
        rolesMap.put("roleLevelMTime", String.valueOf(currentTimeMillis / 1000));
        GM.submitRoleInfo(rolesMap);
    }


    /**
     * 渠道SDK事件回调监听
     */
    private final GmListener mGmListener = new GmListener() {
        @Override
        public void onCallBack(Message msg) {
            switch (msg.what) {
                /**处理登录相关回调*/
                case 200: {// 登录成功
                    // msg.obj has to be a JSON string with a token field; a non-String obj or an
                    // empty string fails login, and a missing token throws JSONException.
                    String data = null;
                    if (msg.obj instanceof String) {
                        data = (String) msg.obj;
                    }
                    debug("渠道SDK登录成功回调->res:" + data);
                    if(!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject responseJsonObject = new JSONObject(data);
                            String token = responseJsonObject.getString("token");
                            tokenCheck(token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            notifyLoginFailed("渠道登录失败（"+e.getMessage()+"）。");
                        }
                    } else {
                        notifyLoginFailed("渠道登录失败（json is null）。");
                    }
                }
                break;
                case 201: {//登录失败（是指SDK登录失败）
                    debug("渠道SDK登录失败回调");
                    notifyLoginFailed("渠道登录失败。");
                }
                break;
                case 202: {//取消登录
                    debug("渠道SDK登录取消回调");
                    notifyLoginFailed("渠道登录取消。");
                }
                break;
                case 300: {//注销回调
                    // Logout clears the current user and the role cache, then notifies the game's
                    // logout listener with null if one is set.
                    if(isLogin()) {
                        setCurrentUser(null);
                    }
                    resetCacheValue();

                    if(getOnSdkLogoutListener()!=null){
                        debug("渠道SDK注销账号成功回调->通知游戏登出");
                        getOnSdkLogoutListener().onLogout(null);
                    }else{
                        debug("渠道SDK注销账号成功回调->getOnSdkLogoutListener() is null");
                    }
                }
                break;
                case 301: {//注销失败回调
                    debug("渠道SDK注销账号失败回调");
                }
                break;
                /**支付回调相关*/
                case 400: {//支付成功
                    debug("渠道SDK支付成功回调");
                    notifyPaySuccess();
                }
                break;
                case 401: {// 支付失败
                    debug("渠道SDK支付失败回调");
                    notifyPayFailed("支付失败。");
                }
                break;
                case 402: {// 支付取消
                    debug("渠道SDK支付取消回调");
                    notifyPayCancel();
                }
                break;
                case 609: {//实名认证结果反馈的回调
                    debug("渠道SDK实名认证回调");
                }
                break;
                case 100: {//sdk初始化成功回调
                    String msg_success = null;
                    if (msg.obj instanceof String) {
                        msg_success = (String) msg.obj;
                    }
                    debug("渠道SDK初始化成功回调->msg:" + msg_success);
                    // The state is set before the listener runs, so a login started from inside
                    // the listener sees INIT_SUCCESS.
                    mSDKInitState = SDKInitState.INIT_SUCCESS;
                    if (null != mOnLoginEventChainListener) {
                        mOnLoginEventChainListener.onExecute(true, !TextUtils.isEmpty(msg_success) ? msg_success : "渠道SDK初始化成功。");
                    }
                }
                break;

                case 500: //退出游戏的主要回调
                    debug("渠道SDK退出游戏回调");
                    //CP内部退出逻辑
                    if(mCpExitListener!=null){
                        mCpExitListener.onSdkExit();
                    }
                    //销毁Activity并杀死进程
                    finishAllActivity();
                    // Finishes all activities and then kills the process after the game's exit
                    // listener has run.
                    killProcess();
                    break;
                /**处理错误回调*/
                case 101: {//sdk初始化失败回调
                    String msg_fail = null;
                    if (msg.obj instanceof String) {
                        msg_fail = (String) msg.obj;
                    }
                    debug("渠道SDK初始化失败回调->msg:" + msg_fail);
                    // Setting INIT_FAIL lets the next login call GM.init again.
                    mSDKInitState = SDKInitState.INIT_FAIL;
                    if (null != mOnLoginEventChainListener) {
                        mOnLoginEventChainListener.onExecute(false, !TextUtils.isEmpty(msg_fail) ? msg_fail : "渠道SDK初始化失败。");
                    }
                }
                break;
            }
        }
    };

    /**
     * The listener is stored before the state checks, so if init is in progress the new listener
     * replaces the pending one. For example, two logins during init mean only the second one gets
     * the 100/101 result.
     */
    private void initChannelSDK(Activity activity, OnEventChainListener onEventChainListener) {
        mOnLoginEventChainListener = onEventChainListener;
        if (mSDKInitState == SDKInitState.INIT_SUCCESS) {
            if (null != onEventChainListener) {
                onEventChainListener.onExecute(true, "渠道SDK已初始化成功。");
            }
            return;
        } else if (mSDKInitState == SDKInitState.INIT_ING) {
            debug("渠道SDK正在初始化，请稍候");
            return;
        }

        initChannelSDK(activity);
    }

    private void initChannelSDK(Activity activity) {
        // The state is set before GM.init so that any login arriving meanwhile sees INIT_ING and
        // does not start a second init.
        mSDKInitState = SDKInitState.INIT_ING;
        GM.init(activity);
    }

    private void resetCacheValue() {
        mCacheRoleId = null;
        mCacheRoleName = null;
        mCacheServerId = null;
        mCacheServerName = null;
    }
}
