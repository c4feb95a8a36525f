// Stand-in for the union host framework's plugin base (com.elbeto.sdk.union.bridge.AbsSDKPlugin); not
// the framework itself. The host calls a plugin's lifecycle, login, pay, role and exit methods; the
// plugin answers through the notify methods, which this stand-in records (getNotifications) and logs.
// The union server's token check is not rebuilt: a non-empty channel token is accepted.
package com.elbeto.sdk.union.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public abstract class AbsSDKPlugin {

    private static final String TAG = "AbsSDKPlugin";

    /**
     * One step of a chain of events, such as init before login.
     */
    public interface OnEventChainListener {
        void onExecute(boolean isSuccess, String message);
    }

    /**
     * The game's handler for a logout made inside the channel SDK.
     */
    public interface OnSdkLogoutListener {
        void onLogout(String message);
    }

    public static class TokenVerifyResponse {
        private final boolean success;
        private final String respMsg;
        private final String token;

        public TokenVerifyResponse(boolean success, String respMsg, String token) {
            this.success = success;
            this.respMsg = respMsg;
            this.token = token;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getRespMsg() {
            return respMsg;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * The union server's answer to a pay order request.
     */
    public static class PayResponse {
        private boolean success;
        private String msg;
        private String orderId;
        private String channelOrderId;
        private String payData;
        private String ext;
        private String flagMsg;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getChannelOrderId() {
            return channelOrderId;
        }

        public void setChannelOrderId(String channelOrderId) {
            this.channelOrderId = channelOrderId;
        }

        public String getPayData() {
            return payData;
        }

        public void setPayData(String payData) {
            this.payData = payData;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setFlagMsg(String flagMsg) {
            this.flagMsg = flagMsg;
        }
    }

    /** The app's live activities, the last shown one last. */
    private final List<Activity> activities = new ArrayList<>();
    private UserInfo currentUser;
    private final List<String> notifications = new ArrayList<>();

    /**
     * Follows the app's activities from here on, for getCurrentActivity and finishAllActivity; a
     * proxy context that is an activity is the current one.
     */
    public AbsSDKPlugin(Context proxyContext) {
        if (proxyContext instanceof Activity) {
            onActivityShown((Activity) proxyContext);
        }
        ((Application) proxyContext.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        onActivityShown(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        onActivityShown(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        synchronized (activities) {
                            activities.remove(activity);
                        }
                    }
                });
    }

    private void onActivityShown(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
            activities.add(activity);
        }
    }

    public abstract void onApplicationCreate(Application application);

    public abstract void onUSDKInit();

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent newIntent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, PayInfo payInfo);

    public abstract void onReportRoleInfo(RoleInfo roleInfo);

    public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener);

    public Activity getCurrentActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /**
     * Accepts a non-empty "token" in the params; the extension is not used.
     */
    protected TokenVerifyResponse tokenVerify(Activity activity, String extension, Hashtable<String, Object> params) {
        Object token = params.get("token");
        if (token == null || TextUtils.isEmpty(token.toString())) {
            return new TokenVerifyResponse(false, "token为空", null);
        }
        return new TokenVerifyResponse(true, "", token.toString());
    }

    protected UserInfo createUsdkUserInfo(TokenVerifyResponse response) {
        return new UserInfo(response.getToken());
    }

    public synchronized void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    public synchronized boolean isLogin() {
        return currentUser != null;
    }

    /**
     * This stand-in host gives the plugin no logout handler.
     */
    public OnSdkLogoutListener getOnSdkLogoutListener() {
        return null;
    }

    public void notifyLoginSuccess(UserInfo user) {
        record("loginSuccess token=" + user.getToken());
    }

    public void notifyLoginFailed(String message) {
        record("loginFailed " + message);
    }

    public void notifyPaySuccess() {
        record("paySuccess");
    }

    public void notifyPayFailed(String message) {
        record("payFailed " + message);
    }

    public void notifyPayCancel() {
        record("payCancel");
    }

    /**
     * What the plugin has notified the host of, oldest first.
     */
    public List<String> getNotifications() {
        synchronized (notifications) {
            return new ArrayList<>(notifications);
        }
    }

    private void record(String notification) {
        synchronized (notifications) {
            notifications.add(notification);
        }
        Log.i(TAG, notification);
    }

    public void debug(String message) {
        Log.d(TAG, message);
    }

    public void finishAllActivity() {
        List<Activity> open;
        synchronized (activities) {
            open = new ArrayList<>(activities);
        }
        for (Activity activity : open) {
            activity.finish();
        }
    }

    public void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
