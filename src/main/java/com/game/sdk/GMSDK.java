/*
 * Static entry points the host app calls to set up the SDK. attachBaseContext initialises the
 * device-ID library. initApp runs in every process but does the main setup only in the process
 * whose name equals the package name: it stores the Application, sets Config, installs the crash
 * handler and, on Android P and later, asks for device IDs, whose callback fills the static oaid
 * asynchronously. initThirdSDK loads plugins and further third-party modules, and reads the
 * Application stored earlier by initApp or initApplication, so one of those must run first.
 * getOaidss combines the support flag with the stored OAID.
 */
package com.game.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.bun.miitmdid.core.JLibrary;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginUtils;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.thirdlogin.ShanYanLoginHelper;
import com.game.sdk.reconstract.utils.CrashHandler;
import com.game.sdk.reconstract.utils.MiitHelper;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

public class GMSDK {

    /**
     * Defaults to true until setIsSupportOaid reports otherwise; when false, getOaidss returns an
     * empty string.
     */
    private static boolean isSupportOaid = true;
    /**
     * Null until appIdsUpdater fires, which can happen after initApp has returned.
     */
    private static String oaid;
    private static int errorCode;
    private static Application mApplication;

    public static void attachBaseContext(Context context) {
        try {
            // Failures are printed and swallowed so application startup continues.
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initApplication(Application application) {
        mApplication = application;
    }

    public static Application getApplication() {
        return mApplication;
    }

    /**
     * Called from every process of the app; the context and the WebView data directory are set up
     * for all of them, but the rest is skipped outside the process whose name equals the package
     * name.
     */
    public static void initApp(Application context) {
        /**
         * 兼容多进程Webview
         */
        GMApplication.getInstance().setmContext(context);
        initWebView(context);
        String processName = getProcessName(context);
        // getProcessName may return null; equals then yields false and the main-process setup is
        // skipped.
        if (context.getPackageName().equals(processName)) {
            Log.d("GMSDK", "initApp");
            mApplication = context;
            Config.setApplication(context);
            CrashHandler.getInstance().init(context);
            // android P以上初始化一下
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
                miitHelper.getDeviceIds(context);
            }
        }
    }

    public static void initThirdSDK(Application context) {
        PluginUtils.getInstance().loadPlugin(context);
        try {
            // Any exception from this block is swallowed, so the login helper below is still
            // initialised.
            Main.init(context, ConfigManager.getInstance().getApiKey(context));
            Main.getQueryID(context, "channel", "message", 1, new Listener() {
                @Override
                public void handler(String queryId) {
                    Log.d("GMSDK", "query id: " + queryId);
                    // Arrives asynchronously through the listener, so Config holds no value until
                    // the callback runs.
                    Config.setCaid(queryId);
                }
            });
        } catch (Exception e) {}
        // Uses the stored static Application rather than the parameter; it is null if neither
        // initApp in the main process nor initApplication ran before.
        ShanYanLoginHelper.getInstance().initShanyan(getApplication());
    }

    private static void initWebView(Context context) {
        // From Android P a WebView data directory cannot be shared between processes, so each
        // secondary process gets its own process name as a suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Finds the running process whose pid matches this one; returns null for a null context or
     * when no entry matches.
     */
    private static String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    private static MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {

        @Override
        public void OnIdsAvalid(String ids) {
            oaid = ids;
        }
    };

    /**
     * Returns an empty string when OAID is unsupported; a null stored OAID is passed through as
     * null, and the all-zero value is mapped to an empty string.
     */
    public static String getOaidss() {
        String oaids = "";
        if (isSupportOaid()) {
            oaids = getOaid();
        }
        if (oaids != null && oaids.equals("00000000-0000-0000-0000-000000000000")) {
            oaids = "";
        }
        return oaids;
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * Gives "0" until the two-argument setIsSupportOaid has stored a code.
     */
    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    /**
     * 是否支持oaid，并且oaid是否可用
     */
    public static void setIsSupportOaid(boolean isSupportOaid) {
        GMSDK.isSupportOaid = isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid, int ErrorCode) {
        GMSDK.isSupportOaid = isSupportOaid;
        errorCode = ErrorCode;
    }

    /**
     * Stores the current time in milliseconds under the key "gm_app_live_time".
     */
    public static void doSaveTime() {
        SharedPreferencesUtil.saveLong("gm_app_live_time",System.currentTimeMillis());
    }
}
