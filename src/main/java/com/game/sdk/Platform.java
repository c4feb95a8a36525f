/*
 * Acts as a single entry point for the host game, covering startup, login, payment, account
 * binding, heartbeat reporting, web pages and exit. initPlatform stores the Activity and game id
 * and asks the user to accept the protocol. On agreement, or later from
 * onRequestPermissionsResult, init runs once, guarded by initStatus. init starts analytics,
 * migrates stored accounts, persists a per-install UUID, registers a broadcast receiver and fires
 * several asynchronous requests whose callbacks write results into ConfigManager and Config. Most
 * methods use the static mContext, which floatResume and setContext refresh. exit undoes the
 * receiver, the heartbeat executor, the float window and the user session, and drops the
 * singleton.
 */
package com.game.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.BindCallback;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.listeners.InitCallback;
import com.game.sdk.reconstract.listeners.LoginCallback;
import com.game.sdk.reconstract.listeners.LogoutCallback;
import com.game.sdk.reconstract.listeners.PurchaseCallback;
import com.game.sdk.reconstract.listeners.RegistRealNameCallback;
import com.game.sdk.reconstract.manager.AiHelpManager;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.FileUserInfoManagerCache;
import com.game.sdk.reconstract.manager.FileUserInfoManagerOld;
import com.game.sdk.reconstract.manager.GameInfoManager;
import com.game.sdk.reconstract.manager.SystemManager;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.FloatInfoEntity;
import com.game.sdk.reconstract.model.GetIdCardInfoEty;
import com.game.sdk.reconstract.model.NewVersionCheckResultEntity;
import com.game.sdk.reconstract.model.NoticeResultEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.permission.PermissionUtils;
import com.game.sdk.reconstract.permission.request.IRequestPermissions;
import com.game.sdk.reconstract.permission.request.RequestPermissions;
import com.game.sdk.reconstract.permission.requestresult.IRequestPermissionsResult;
import com.game.sdk.reconstract.permission.requestresult.RequestPermissionsResultSetApp;
import com.game.sdk.reconstract.presenter.NoticePresenter;
import com.game.sdk.reconstract.presenter.PurchasePresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.thirdlogin.ProtocalHelper;
import com.game.sdk.reconstract.ui.AccountBannedActivity;
import com.game.sdk.reconstract.ui.BindIdCardActivity;
import com.game.sdk.reconstract.ui.BindPhoneActivity;
import com.game.sdk.reconstract.ui.NewH5Activity;
import com.game.sdk.reconstract.ui.SDKInitActivity;
import com.game.sdk.reconstract.ui.login.ProtocolActivity;
import com.game.sdk.reconstract.ui.usercenter.UserCenterActivity;
import com.game.sdk.reconstract.utils.AppInfoUtils;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.utils.Thinking;
import com.game.sdk.reconstract.utils.ULogUtil;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;
import com.gm88.gmutils.SDKLog;
import com.ipaynow.plugin.log.LogUtils;
import com.reyun.tracking.sdk.Tracking;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.aihelp.config.ConversationConfig;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class Platform {

    /**
     * Static, so it is shared across instances and outlives exit(), which clears only ourInstance;
     * floatResume and setContext replace it with the latest Activity.
     */
    private static Activity mContext;
    private static final String TAG = Platform.class.getName();
    private static final String mSelNum = "封号";
    private static final String mCaveat = "警告";
    /**
     * Created lazily by getInstance and set back to null by exit(), so the next getInstance
     * returns a fresh instance with initStatus 0 and no registered receiver.
     */
    private static Platform ourInstance;
    private String mGameId;
    /**
     * Defaults to false; written by setShouldShowLoginViewAuto and only read back through
     * isShouldShowLoginView.
     */
    private boolean shouldShowLoginView = false;
    private boolean hideLogout = false;
    /**
     * Filled by a successful requestCheckVersion; getVersionEntity substitutes an empty entity
     * while this is still null.
     */
    private NewVersionCheckResultEntity versionCheckResultEntity;
    /**
     * Set by requestNoticeInfo only when the notice list is non-empty and the user has not logged
     * out by choice.
     */
    private NoticeResultEntity noticeResultEntity;
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    private IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();

    /**
     * 0 uninit 1 initing 2 inited
     */
    private int initStatus = 0;

    /**
     * Returns the same flag as shouldHideLogout, written by hideLogoutButton.
     */
    public boolean isHideLogout() {
        return hideLogout;
    }

    private Platform() {

    }

    /**
     * Lazy creation without synchronization, so first use is expected from one thread, normally
     * the UI thread.
     */
    public static Platform getInstance() {
        if (ourInstance == null) {
            ourInstance = new Platform();
        }
        return ourInstance;
    }

    /**
     * The request code PERMISSION_REQUEST_CODE is what onRequestPermissionsResult compares against to start
     * init, so changing it here means changing it there too.
     */
    public boolean requestPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };

        // The answer comes back through onRequestPermissionsResult in this class, which starts
        // init when it receives this same request code.
        return requestPermissions.requestPermissions(mContext, permissions, PermissionUtils.PERMISSION_REQUEST_CODE);
    }

    /**
     * Must run before any method that uses mContext. init is not started here but only after the
     * protocol is accepted; returns this so calls can be chained.
     */
    public Platform initPlatform(Activity activity, String gameID) {
        mContext = activity;
        mGameId = gameID;
        // The log level is forced to DEBUG on every call, whatever isDebug later sets in Config.
        ULogUtil.setLogLevel(Log.DEBUG);
        ULogUtil.d(TAG, "[initPlatform]....  初始化");
        // The game id goes into Config before consent, so it is already in place when init's
        // requests are built.
        Config.setGameId(mGameId);

        //完成登陆前的用户协议选择
        ProtocalHelper.getInstance().requestIsNeedOpenProtocol(new ProtocalHelper.ProtocolListener() {
            // On agreement, three things happen in order: permissions are asked for on first run
            // only, the protocol flag is stored, and init is queued on the UI thread unless it was
            // already started.
            @Override
            public void onAgree() {
                //同意初始化
                if (SharedPreferencesUtil.getString("gm_user_new_unique_id", "").isEmpty()){
                    getInstance().requestPermissions();
                }

                SharedPreferencesUtil.saveBoolean("shanyan_protocol_check", true);


                // Both this path and onRequestPermissionsResult can reach init, so a non-zero
                // status stops a second run.
                if (initStatus != 0) {
                    LogUtils.e(TAG, "sdk is initializing or initialized");
                    return;
                }
                // runOnUiThread runs the task at once when already on the UI thread and posts it
                // otherwise.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        init();
                    }
                });
            }

            // Declining ends the process after a 500 ms pause on a background thread; if that
            // thread is interrupted during the sleep, System.exit is never reached.
            @Override
            public void onDisagree() {
                //退出app
                Thread myThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(500);
                            System.exit(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };

                myThread.start();

            }
        });


        return this;
    }

    /**
     * Marks the status as initializing first so re-entry is refused. It then sets up analytics and
     * third-party SDKs, migrates data, and issues requests whose answers arrive later through
     * callbacks.
     */
    private Platform init() {
        initStatus = 1;
        Thinking.init(GMSDK.getApplication());

        GMSDK.initThirdSDK(GMSDK.getApplication());

        // Asynchronous; its callback only records hasRegistered in ConfigManager.
        requestdeviceNo();
        //账号拷贝
        if (SharedPreferencesUtil.getBoolean("gm_account_copy_new", true)) {
            ULogUtil.d(TAG, "copy");
            if (FileUserInfoManagerOld.getInstance().getUserList() != null && FileUserInfoManagerOld.getInstance().getUserList().size() > 0) {
                ULogUtil.d(TAG, "copy from sdcard" + FileUserInfoManagerOld.getInstance().getUserList().size());
                FileUserInfoManagerOld.getInstance().saveToCache();
            }
            if (FileUserInfoManagerCache.getInstance().getUserList() != null && FileUserInfoManagerCache.getInstance().getUserList().size() > 0) {
                ULogUtil.d(TAG, "copy from cache" + FileUserInfoManagerCache.getInstance().getUserList().size());
                FileUserInfoManagerCache.getInstance().saveToCache();
            }
            SharedPreferencesUtil.saveBoolean("gm_account_copy_new", false);
        } else {
            ULogUtil.d(TAG, "copied");
        }
        // Cleared on every init and every exit; requestNoticeInfo skips showing notices while it
        // is true.
        SharedPreferencesUtil.saveBoolean("gm_is_logout_by_user", false);
        UserCenterManager.activateGame("device_activated");
        // The UUID is generated only when none is stored, so it stays the same across launches
        // until the preferences are cleared.
        if (!SharedPreferencesUtil.getString("gm_user_new_unique_id", "").isEmpty()) {
            ULogUtil.d(TAG, "not first time id is:" + SharedPreferencesUtil.getString("gm_user_new_unique_id", ""));
        } else {
            String uniqueID = UUID.randomUUID().toString();
            ULogUtil.d(TAG, "first time id is:" + uniqueID);
            SharedPreferencesUtil.saveString("gm_user_new_unique_id", uniqueID);
        }
        PluginDataUtils.getInstance().initInMainActivity(mContext);
        // Tracking starts only when an Application exists and a non-empty channel id is
        // configured.
        if (GMSDK.getApplication() != null && !ConfigManager.getInstance().getRyChannelId(GMSDK.getApplication()).equals("")) {

            Tracking.initWithKeyAndChannelId(GMSDK.getApplication(), ConfigManager.getInstance().getRyAppKey(GMSDK.getApplication()), ConfigManager.getInstance().getRyChannelId(GMSDK.getApplication()));

        }

        // exit() stores the last session's length under gm_app_live_time_total. A stored value of
        // 0 means nothing was recorded, so no duration is sent.
        GMSDK.doSaveTime();
        ULogUtil.d(TAG, "AppDuration=" + SharedPreferencesUtil.getLong("gm_app_live_time_total", 0));
        if (SharedPreferencesUtil.getLong("gm_app_live_time_total", 0) != 0) {
            Tracking.setAppDuration(SharedPreferencesUtil.getLong("gm_app_live_time_total", 0));
        }

        ConfigManager.requestLoginTypeByGMConfig(mContext);

        registeBroadcst();

        // The "HH" pattern logs only the hour of day, from 00 to 23.
        SimpleDateFormat df = new SimpleDateFormat("HH");//设置日期格式
        ULogUtil.e(TAG, df.format(new Date()));// new Date()为获取当前系统时间

        // Success turns account switching on, and failure or error turns it off. The raw-string
        // callback also reads an "aihelp" object and sets up the support library from it.
        UserCenterManager.getSystemSettingInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                ULogUtil.d(TAG, "切换开启");
                ConfigManager.getInstance().setSwitch_account(true);
            }

            @Override
            public void onStringSuccess(String data) {
                super.onStringSuccess(data);
                JSONObject js = null;
                try {
                    js = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // optJSONObject returns null when "aihelp" is missing, and then nothing is
                // configured.
                JSONObject aihelpJson = js.optJSONObject("aihelp");
                if (aihelpJson != null){
                    Config.setAihelpAppid(aihelpJson.optString("appid"));
                    Config.setAihelpAppkey(aihelpJson.optString("appkey"));
                    Config.setAihelpDomain(aihelpJson.optString("domain"));


                        // All three of app id, app key and domain must be non-empty before the
                        // support library is initialized; otherwise it is left uninitialized.
                        if (TextUtils.isEmpty(Config.getAihelpAppkey()) || TextUtils.isEmpty(Config.getAihelpAppid()) || TextUtils.isEmpty(Config.getAihelpDomain())) {
                            SDKLog.d("GMSDK", "aihelp 参数为空");
                            return;
                        }

                        // 初始化AiHelp对象
                        AIHelpSupport.init(GMSDK.getApplication(), Config.getAihelpAppkey(), Config.getAihelpDomain(), Config.getAihelpAppid(), "zh-CN");
                        // 初始化完成后的回调
                        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
                            @Override
                            public void onAIHelpInitialized() {
                                SDKLog.d("GMSDK", "onAIHelpInitialized");

                                // Polling starts only for a user who already has a uid at the
                                // moment the library reports it is ready.
                                if (UserModel.getInstance().getUser()!=null&&UserModel.getInstance().getUser().getUid() != null) {
                                    AiHelpManager.startPolling(UserModel.getInstance().getUser().getUid());
                                }

                            }
                        });

                }
            }

            @Override
            public void onFail(String msg) {
                ULogUtil.d(TAG, "切换关闭");
                ConfigManager.getInstance().setSwitch_account(false);
            }

            @Override
            public void onError(String msg) {
                ConfigManager.getInstance().setSwitch_account(false);
            }
        });

        // initSuccess is reported on success, failure and error alike, so the game's init callback
        // fires once this request finishes whatever its outcome. An InitCallback must therefore be
        // set before init runs.
        UserCenterManager.getAdSettingInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                CallbackManager.getInitCallback().initSuccess();
            }

            @Override
            public void onFail(String msg) {
                CallbackManager.getInitCallback().initSuccess();
            }

            @Override
            public void onError(String msg) {
                CallbackManager.getInitCallback().initSuccess();
            }
        });

        // Local config, game config and the id-card binding config are requested next; each
        // callback stores its own result.
        UserCenterManager.getLocalConfig();
        UserCenterManager.getGameConfig();
        checkShouldGoToBind();

        requestReportSetting();
        requestFloatWindow();

        // Set as soon as the requests are sent, not when they are answered, so "inited" does not
        // mean the configs have arrived.
        initStatus = 2;

        return this;
    }


    //获取身份证绑定配置
    private void checkShouldGoToBind() {
        // On success the id-card configuration goes into ConfigManager; a failure leaves whatever
        // value ConfigManager already held.
        UserCenterManager.getIdCardInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                GetIdCardInfoEty ent = (GetIdCardInfoEty) data;
                ConfigManager.getInstance().setmGetIdCardInfoEty(ent);
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    private void requestdeviceNo() {
        // A reply that is not JSON, or has no boolean "hasRegistered", throws a JSONException that
        // is caught, leaving the stored flag unchanged.
        UserCenterManager.requestDeviceNo(new HttpRequestCallback() {
            @Override
            public void onStringSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    boolean hasRegistered = json.getBoolean("hasRegistered");
                    ConfigManager.getInstance().setHasRegistered(hasRegistered);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
            }
        });
    }

    /**
     * Each outcome opens a screen. is_update equal to 1 opens the update view, id 1 in
     * showSDKInitActivity. Any other value, a null entity, a failure or an error opens the login
     * activity.
     */
    private void requestCheckVersion() {
        ULogUtil.d(TAG, "[requestCheckVersion  获取版本信息中] ... ");
        //获取基本版本信息,根据需求， 去请求下载更新包的地址信息，或者直接获取登录的view
        SystemManager.getNewCheckVersion(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                ULogUtil.d(TAG, "[requestCheckVersion] success..." + data);
                super.onSuccess(data);
                NewVersionCheckResultEntity entity = (NewVersionCheckResultEntity) data;
                if (entity != null) {
                    // The entity is cached for getVersionEntity before the screen is chosen.
                    versionCheckResultEntity = entity;
                    if (versionCheckResultEntity.getIs_update() == 1) {
                        showSDKInitActivity(1);
                    } else {
                        UserPresenter.showLoginActivity(mContext);
                    }
                } else {
                    UserPresenter.showLoginActivity(mContext);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ULogUtil.d(TAG, "[requestCheckVersion] failed... ");
                UserPresenter.showLoginActivity(mContext);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ULogUtil.d(TAG, "[requestCheckVersion] onError... ");
                UserPresenter.showLoginActivity(mContext);
            }
        });
    }

    /**
     * Returns false if any of the four server fields is empty. Otherwise it returns true when the
     * installed version code is numerically below the server's, or when the app or SDK version
     * name compares as older in checkVersionNameIsNew.
     */
    private boolean checkLocalApkIsOld(NewVersionCheckResultEntity entity) {
        if (entity.version_code.isEmpty() || entity.version_name.isEmpty() || entity.sdk_version.isEmpty() || entity.download_url.isEmpty()) {
            return false;
        } else {
            if (AppInfoUtils.getAppVersionCode(mContext) < Integer.valueOf(entity.getVersion_code())) {
                return true;
            }
            if (checkVersionNameIsNew(AppInfoUtils.getVersionName(getInstance().getContext()), entity.getVersion_name())) {
                return true;
            }

            if (checkVersionNameIsNew(Config.getSDKVersion(), entity.getSdk_version())) {
                return true;
            }
            return false;
        }
    }

    /**
     * Both names are split on dots, and names with different segment counts give false. Otherwise
     * it returns true at the first position where the old segment is numerically smaller: "1.2.3"
     * against "1.3.0" is true at the second segment, and "1.2" against "1.2.0" is false.
     */
    private boolean checkVersionNameIsNew(String oldVersionName, String newVersionName) {
        String[] ovs = oldVersionName.split("\\.");
        String[] nvs = newVersionName.split("\\.");
        if (ovs.length == nvs.length) {
            for (int i = 0; i < ovs.length; i++) {
                if (Integer.valueOf(ovs[i]) < Integer.valueOf(nvs[i])) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public void requestFloatWindow() {
        // toolbar_type 0 disables the float window and 1 enables it; any other value leaves the
        // current setting. Failure and error both disable it.
        UserCenterManager.getFloatInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                FloatInfoEntity entity = (FloatInfoEntity) data;
                if (entity.toolbar_type == 0) {
                    ConfigManager.getInstance().setFloatWindow(false);
                } else if (entity.toolbar_type == 1) {
                    ConfigManager.getInstance().setFloatWindow(true);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ConfigManager.getInstance().setFloatWindow(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ConfigManager.getInstance().setFloatWindow(false);

            }
        });
    }

    public void requestReportSetting() {
        // The raw response string goes to PluginDataUtils unparsed; a failure changes nothing.
        SystemManager.getReportSetting(new HttpRequestCallback() {
            @Override
            public void onStringSuccess(String data) {
                PluginDataUtils.getInstance().setReportSetting(data);
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
            }
        });
    }

    public void requestNoticeInfo() {
        ULogUtil.d(TAG, "[requestBannerInfo  获取banner信息中] ... ");
        // Notices are shown only when the list is non-empty and gm_is_logout_by_user is false.
        // That flag is reset by init and exit.
        SystemManager.getNoticeInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                NoticeResultEntity entity = (NoticeResultEntity) data;
                if (entity != null && entity.getNotice_list() != null && entity.getNotice_list().size() > 0) {
                    if (SharedPreferencesUtil.getBoolean("gm_is_logout_by_user", false)) {
                        return;
                    }
                    noticeResultEntity = entity;
                    NoticePresenter.getInstance().setNoticeResultEntity(entity);
                    NoticePresenter.getInstance().showNotice();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ULogUtil.d(TAG, "[requestBannerInfo] onFail... ");

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ULogUtil.d(TAG, "[requestBannerInfo] onError... ");
            }
        });
    }

    /**
     * Heartbeat period in seconds, which is also passed to each report as its time value.
     */
    private static int intervalTime = 60;
    /**
     * The executor of the current heartbeat. Each doSomething call replaces it, and stopHeartLink
     * and exit shut it down.
     */
    private static ScheduledExecutorService timeExecutor = null;

    /**
     * Stops any earlier heartbeat, then after delayTime milliseconds starts a fixed-rate report
     * with no initial delay. For example, doSomething(3000) sends its first beat about 3 s later
     * and then one every 60 s. new Handler() needs a Looper on the calling thread.
     */
    public static void doSomething(final int delayTime) {
        endExecutorScan(timeExecutor);
        final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        timeExecutor = executor;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Schedules only on the executor made by this call, and not at all once
                // stopHeartLink or a later doSomething call has shut it down.
                if (!executor.isShutdown()) {
                    executor.scheduleAtFixedRate(heartLink(intervalTime), 0, intervalTime, TimeUnit.SECONDS);
                }
            }
        }, delayTime);
    }

    /**
     * shutdownNow cancels future beats and interrupts one in progress; the field keeps the
     * shut-down executor.
     */
    public static void stopHeartLink() {
        endExecutorScan(timeExecutor);
        SDKLog.i(TAG, "stopHeartLink");

    }


    /**
     * Each run reports whether the app is in the background together with the interval. Runs are
     * skipped while no Activity is stored.
     */
    private static Runnable heartLink(final int time) {
        return new Runnable() {
            @Override
            public void run() {
                if (getInstance().getContext() != null) {
                    GameInfoManager.heartLink(isBackground(getInstance().getContext().getApplicationContext()), time);
                }
            }
        };
    }

    /**
     * Returns the string form of whatever check object ConfigManager holds; that object must be
     * non-null.
     */
    public String getBanshuCheckInfo() {
        return ConfigManager.getInstance().getBanShuRealnameCheck().toString();
    }


    /**
     * Finds the process whose name equals the package name, so only the main process counts. It
     * returns "0" when that process's importance is anything other than IMPORTANCE_FOREGROUND and
     * "1" when it is foreground. It also returns "1" when no match is found or any exception
     * occurs, such as a null process list.
     */
    public static String isBackground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    ULogUtil.d(TAG, context.getPackageName() + "此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        ULogUtil.d(TAG, context.getPackageName() + "处于后台" + appProcess.processName);
                        return "0";
                    } else {
                        ULogUtil.d(TAG, context.getPackageName() + "处于前台" + appProcess.processName);
                        return "1";
                    }
                }
            }
            return "1";
        } catch (Exception e) {
            return "1";

        }
    }


    //开始执行前确保线程池关闭，如果有在允许的需要
    private static void endExecutorScan(ScheduledExecutorService scheduledExecutorService) {
        // A null executor is skipped. shutdownNow drops queued runs and interrupts the running
        // one, and the executor cannot be reused afterwards.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
    }


    /**
     * The view id travels in the "data_for_init_view_type" extra; requestCheckVersion passes 1 for
     * the update view.
     */
    private void showSDKInitActivity(int viewId) {
        Intent intent = new Intent();
        intent.putExtra("data_for_init_view_type", viewId);
        intent.setClass(mContext, SDKInitActivity.class);
        mContext.startActivity(intent);
    }


    /**
     * Read back through both isHideLogout and shouldHideLogout.
     */
    public void hideLogoutButton(boolean isHideLogout) {
        hideLogout = isHideLogout;
    }

    public boolean shouldHideLogout() {
        return hideLogout;
    }

    public boolean isLogin() {
        return UserPresenter.isLogin();
    }

    /**
     * Replaces the stored logout callback before logging out, so the new callback is the one that
     * receives the result.
     */
    public void logout(Activity activity, LogoutCallback callback) {
        CallbackManager.setLogoutCallback(callback);
        UserPresenter.logoutAccount(activity);
        FloatWindow.getInstance(mContext).hide();
        //退出账户时，注销用户信息
        Thinking.logout();
    }

    /**
     * The red dot and the analytics logout happen on every call; the account logout and hiding the
     * float window happen only while a user is logged in.
     */
    public void logout() {
        ULogUtil.d(TAG, "[logout...start]");
        FloatWindow.getInstance(mContext).setRedDot();
        //退出账户时，注销用户信息
        Thinking.logout();
        if (UserModel.getInstance().isLogin()) {
            UserPresenter.logoutAccount();
            FloatWindow.getInstance(mContext).hide();
        }
    }

    /**
     * Dereferences the current user, so a user must be present or this throws a
     * NullPointerException.
     */
    public String getUserInfo() {
        return UserModel.getInstance().getUser().getUid();
    }

    /**
     * Builds a JSON object with the device model, brand and Android release, for example
     * {"phone_model":…,"phone_brand":…,"phone_version":"13"}.
     */
    public String getPhoneInfo() {
        JSONObject phoneInfo = new JSONObject();

        try {
            phoneInfo.put("phone_model", android.os.Build.MODEL);
            phoneInfo.put("phone_brand", android.os.Build.BRAND);
            phoneInfo.put("phone_version", android.os.Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phoneInfo.toString();
    }


    public void login() {
        login(true);
    }

    /**
     * Logs out first and then opens login without auto-login; switchCount opens login without
     * logging out.
     */
    public void loginSwitch() {
        logout();
        login(false);
    }

    public void switchCount() {
        login(false);
    }

    /**
     * Requires a login callback, otherwise it shows a toast and stops. The auto-login choice is
     * persisted under gm_is_need_auto_login before the version check decides which screen opens.
     */
    private void login(boolean autoLogin) {
        if (CallbackManager.getLoginCallback() == null) {
            GlobalUtil.shortToast("请先设置登录回调");
            return;
        }
        SharedPreferencesUtil.saveBoolean("gm_is_need_auto_login", autoLogin);
        requestCheckVersion();
    }

    public void selNumGoNormolLoginView() {
        logout();
        login(false);
        // requestCheckVersion answers asynchronously, so this flag is written before any screen
        // from login(false) appears.
        SharedPreferencesUtil.saveBoolean("gm_selnum_go_to_normol_login_view", false);
    }

    //创建角色
    public void creatRole() {
        // "1" reports role creation and also sends a create_role analytics event;
        // overBeginnerGuide sends "2" with no event.
        GameInfoManager.creatRoleOrbeginnerGuide("1");
        Thinking.track("create_role");

    }

    //新手引导结束
    public void overBeginnerGuide() {
        GameInfoManager.creatRoleOrbeginnerGuide("2");
    }

    //更新角色信息
    public void updateRole(String game_level, String role_name, String server_id, String role_id) {
        GameInfoManager.doUpdateRole(game_level, role_name, server_id, role_id);
    }

    /**
     * Passes no callback, with the flag set to true.
     */
    public void realNameCheck() {
        UserCenterManager.getUserRealNameInfo(null, true);
    }

    /**
     * Real-named users whose age parses to 18 or more get Integer.MAX_VALUE. Others get
     * Integer.MIN_VALUE when time_left is null, and otherwise time_left divided by 60 with
     * truncation, so "3599" gives 59. Age and time_left must be numeric strings.
     */
    public int userPlayTimeLeft() {
        if (ConfigManager.getInstance().getRealNameInfoEntity().isRealname() && Integer.parseInt(ConfigManager.getInstance().getRealNameInfoEntity().getAge()) >= 18) {
            return Integer.MAX_VALUE;
        } else {//未实名认证或不满18
            if (ConfigManager.getInstance().getBanShuRealnameCheck().getTime_left() == null) {
                return Integer.MIN_VALUE;
            }
            return Integer.parseInt(ConfigManager.getInstance().getBanShuRealnameCheck().getTime_left()) / 60;
        }
    }

    public void showLoginView(Activity activity) {
        // Opens login directly, skipping the version check and the callback check that login()
        // does.
        UserPresenter.showLoginActivity(activity);
    }

    public void purchase(Activity activity, Purchase purchase, PurchaseCallback callback) {
        // Replaces the purchase callback and pays with no product-name check, unlike
        // purchase(Purchase).
        CallbackManager.setPurchaseCallback(callback);
        PurchasePresenter.doPay(activity, purchase);
    }

    public void doCustomService(Context context) {

    }

    /**
     * Refuses to pay, showing a toast, when no purchase callback is set or the product name is
     * empty; pays against the stored Activity.
     */
    public void purchase(Purchase purchase) {
        if (CallbackManager.getPurchaseCallback() == null) {
            GlobalUtil.shortToast("请先设置PurchaseCallback");
            return;
        }
        if (TextUtils.isEmpty(purchase.getProductName())) {
            GlobalUtil.shortToast("请调用purchase.setProductName()方法设置商品名称");
            return;
        }
        PurchasePresenter.doPay(mContext, purchase);
    }

    /**
     * Replaces all six callbacks at once, including with nulls. login, purchase, init and the bind
     * queries depend on these being set.
     */
    public void setCallbacks(LoginCallback loginCallback, LogoutCallback logoutCallback, PurchaseCallback purchaseCallback, InitCallback initCallback, BindCallback bindCallback, RegistRealNameCallback realNameCallback) {
        CallbackManager.setLoginCallback(loginCallback);
        CallbackManager.setLogoutCallback(logoutCallback);
        CallbackManager.setPurchaseCallback(purchaseCallback);
        CallbackManager.setInitCallback(initCallback);
        CallbackManager.setBindCallback(bindCallback);
        CallbackManager.setRegistRealNameCallback(realNameCallback);
    }

    public void setLogoutCallback(LogoutCallback logoutCallback) {
        CallbackManager.setLogoutCallback(logoutCallback);
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        CallbackManager.setLoginCallback(loginCallback);
    }

    public void setPurchaseCallback(PurchaseCallback purchaseCallback) {
        CallbackManager.setPurchaseCallback(purchaseCallback);
    }

    //用来判断每次进入登陆后是否显示loginView
    public void setShouldShowLoginViewAuto(boolean shouldShow) {
        // Only stored here; isShouldShowLoginView returns it.
        shouldShowLoginView = shouldShow;
    }

    /**
     * The window is always taken from mContext; the context argument only has to be an Activity.
     * Nothing happens while the window is showing or no user is logged in.
     */
    public void startFloatView(Context context) {

        if (FloatWindow.getInstance(mContext).isShowing()) {
            return;
        }
        if ((context instanceof Activity) && UserPresenter.isLogin()) {
            FloatWindow.getInstance(mContext).show();
        }
    }

    /**
     * Storing the resumed Activity keeps later calls that use mContext aimed at the screen in
     * front. The float window is shown only for a logged-in user when requestFloatWindow enabled
     * it.
     */
    public void floatResume(Activity activity) {
        mContext = activity;
        PluginDataUtils.getInstance().onResume(activity);
        if (UserModel.getInstance().isLogin()) {
            if (ConfigManager.getInstance().isFloatWindow()) {
                startFloatView(activity);
            }
        }
    }

    //当前应用彻底退出时调用
    public void exit() {
        ULogUtil.d("Platform", "exit");
        // Session length is now minus the stored gm_app_live_time, or 0 when that key is missing.
        // For example, a stored 1,000,000 ms with now at 1,060,000 ms saves 60,000, which the next
        // init hands to tracking. The value overwrites the previous total rather than adding to
        // it.
        Long duration = System.currentTimeMillis() - SharedPreferencesUtil.getLong("gm_app_live_time", System.currentTimeMillis());
        SharedPreferencesUtil.saveLong("gm_app_live_time_total", duration);

        // The receiver is unregistered on the Activity it was registered on; errors are caught and
        // the field is cleared anyway.
        if (dynamicReceiver != null) {
            try {
                receiverContext.unregisterReceiver(dynamicReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dynamicReceiver = null;
        }

        // The heartbeat is stopped so no report runs after the session is torn down.
        if (timeExecutor != null) {
            timeExecutor.shutdownNow();
        }
        PluginDataUtils.getInstance().exitApp();
        FloatWindow.destroy();
        UserModel.getInstance().logout();
        SharedPreferencesUtil.saveBoolean("gm_is_logout_by_user", false);
        // The next getInstance builds a new instance with initStatus 0, so init can run again. The
        // static mContext is kept.
        ourInstance = null;
    }

    public Activity getContext() {
        return mContext;
    }

    public void setContext(Activity context) {
        mContext = context;
    }

    /**
     * Never returns null: before a version check succeeds, callers get a new empty entity.
     */
    public NewVersionCheckResultEntity getVersionEntity() {
        if (versionCheckResultEntity != null) {
            return versionCheckResultEntity;
        }
        return new NewVersionCheckResultEntity();
    }


    /**
     * Non-null exactly while registered; registeBroadcst sets it and exit clears it.
     */
    private DynamicReceiver dynamicReceiver;
    /** The Activity the receiver was registered on, which must also unregister it. */
    private Activity receiverContext;


    /**
     * Registers the receiver only once for each instance. On Android 13 and newer it is marked not
     * exported; below that it needs the app's own signature permission. Either way only this app
     * can send the "caveat" action.
     */
    private void registeBroadcst() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("caveat");
        // The null check keeps repeated init calls on one instance from registering a second
        // receiver.
        if (dynamicReceiver == null) {
            dynamicReceiver = new DynamicReceiver();
            // The registering Activity is remembered because exit must unregister on that same
            // context, even if mContext has changed since.
            receiverContext = mContext;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(dynamicReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(dynamicReceiver, mIntentFilter, mContext.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
    }


    /**
     * grantResults is not read, so init runs whether permissions were granted or denied, but only
     * while the status is still 0. Unlike onAgree, it calls init directly on the calling thread.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionUtils.PERMISSION_REQUEST_CODE) {
            if (initStatus != 0) {
                LogUtils.e(TAG, "sdk is initializing or initialized");
                return;
            }
            init();
        }
    }

    /**
     * Inner class, so each receiver holds its Platform instance. Each "caveat" broadcast opens
     * AccountBannedActivity and forwards the "message" extra.
     */
    class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent bannedIntent = new Intent(context, AccountBannedActivity.class);
            bannedIntent.putExtra("message", intent.getStringExtra("message"));
            context.startActivity(bannedIntent);
        }
    }

    /**
     * 返回sdk初始化时，判断sdk是否需要显示登陆页面
     */
    public boolean isShouldShowLoginView() {
        return shouldShowLoginView;
    }

    /**
     * Runs exit's cleanup, finishes the stored Activity, which exit leaves in place, and then
     * terminates the process.
     */
    public void exitApp() {

        exit();
        mContext.finish();
        System.exit(0);
    }

    public void isDebug(boolean isDebug) {
        Config.setIsDebug(isDebug);
    }

    public void updateRoleLevel(int level) {
        // The callback is empty, so the server's answer is ignored.
        UserCenterManager.requestUpdateUserLevelInfo(level, new HttpRequestCallback() {
        });
    }

    public void onPause(Context context) {
        PluginDataUtils.getInstance().onPause(context);
    }

    //展示退出游戏界面
    public void quit() {
        // Same as showQuitDialog(); nothing runs until the user confirms.
        showQuitDialog();
    }

    /**
     * Confirming runs exit() for cleanup and then kills this process; cancelling only closes the
     * dialog. Nothing is shown while mContext is null.
     */
    public void showQuitDialog() {
        if (mContext == null) {
            SDKLog.e(TAG, "showQuitDialog context is null...");
            return;
        }
        new AlertDialog.Builder(mContext)
                .setMessage("是否确认退出游戏？")
                .setTitle("提示")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Platform.getInstance().exit();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Same dialog, but built on the given context. The early return still depends on mContext
     * being set.
     */
    public void showQuitDialog(Context context) {
        if (mContext == null) {
            SDKLog.e(TAG, "showQuitDialog context is null...");
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("是否确认退出游戏？")
                .setTitle("提示")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Platform.getInstance().exit();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    //用浏览器打开
    public void openUrlWithWeb(String url) {
        // Accepts any string starting with "http", so both http and https links pass. The view
        // intent needs an installed handler, otherwise startActivity throws
        // ActivityNotFoundException.
        if (!url.startsWith("http")) {
            SDKLog.e(TAG, "url incorrect!");
            return;
        }

        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        getInstance().getContext().startActivity(intent);
    }

    public void doOpenURLbyWebView(String url) {
        // No scheme check here; the URL travels in the "url" extra to the in-app web screen.
        Intent intent = new Intent(getInstance().getContext(), NewH5Activity.class);
        intent.putExtra("url", url);
        getInstance().getContext().startActivity(intent);
    }

    /**
     * The context argument is not used. The support library is initialized only from the
     * system-settings response in init, and this page always shows the human-support button on bot
     * pages.
     */
    public void openCustomer(Context context) {

        ConversationConfig.Builder conversationBuilder =
                new ConversationConfig.Builder().setAlwaysShowHumanSupportButtonInBotPage(true);

        AIHelpSupport.showConversation(conversationBuilder.build());
    }

    public void showUserCenter(Context context) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        context.startActivity(intent);
    }

    public void doQueryBindPhone() {
        // Fresh user info decides the answer, with 1 meaning phone (doQueryBindId uses 2 for id
        // card). On failure the cached user is consulted: a cached phone still reports bound, and
        // otherwise the query is reported as failed rather than unbound. A bind callback and a
        // cached user are required.
        UserCenterManager.requestGetUserInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                User userInfoEntity = (User) data;
                if (!TextUtils.isEmpty(userInfoEntity.phone)) {
                    CallbackManager.getBindCallback().isBinded(1);
                } else {
                    CallbackManager.getBindCallback().notBinded(1);
                }
            }

            @Override
            public void onFail(String msg) {
                if (!TextUtils.isEmpty(UserModel.getInstance().getUser().phone)) {
                    CallbackManager.getBindCallback().isBinded(1);
                } else {
                    CallbackManager.getBindCallback().queryFailed(1);
                }
            }
        });

    }

    public void doQueryBindId() {
        // A successful reply reports bound when needBindIdCardInfo is false and unbound otherwise.
        // On failure the cached user's flag is used the same way, but an unbound result is
        // reported as a failed query.
        UserCenterManager.requestGetUserInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                User userInfoEntity = (User) data;
                if (!userInfoEntity.needBindIdCardInfo) {
                    CallbackManager.getBindCallback().isBinded(2);
                } else {
                    CallbackManager.getBindCallback().notBinded(2);
                }
            }

            @Override
            public void onFail(String msg) {
                if (!UserModel.getInstance().getUser().needBindIdCardInfo) {
                    CallbackManager.getBindCallback().isBinded(2);
                } else {
                    CallbackManager.getBindCallback().queryFailed(2);
                }
            }
        });
    }

    public void showBindPhone() {

        try {
            // The bind_view event with source "game" is sent before the screen opens, so it is
            // counted even if the screen fails to start.
            Thinking.track("bind_view", new JSONObject().put("source", "game"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(mContext, BindPhoneActivity.class);
        mContext.startActivity(intent);
    }

    public void showBindId() {
        Intent intent = new Intent(mContext, BindIdCardActivity.class);
        mContext.startActivity(intent);
    }

    public void setPasteboard(String text) {
        // The clipboard is looked up from the stored Activity; if the service is missing, an
        // AssertionError is thrown instead of returning silently.
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        if (cmb != null) {
            cmb.setPrimaryClip(clipData);
        } else {
            throw new AssertionError();
        }
    }

    public void openUserProtocol(ProtocalHelper.ProtocolListener protocolListener) {
        // Opens the protocol screen with isInitOpen false.
        openUserProtocol(protocolListener, false);
    }

    public void openUserProtocol(ProtocalHelper.ProtocolListener protocolListener, boolean isInitOpen) {
        Intent intent = new Intent(getInstance().getContext(), ProtocolActivity.class);
        intent.putExtra("isInitOpen", isInitOpen);
        // The listener is handed to ProtocalHelper before the screen starts, so it is in place
        // when the screen reports the user's choice; the explain_view event is sent afterwards.
        ProtocalHelper.getInstance().setProtocolListener(protocolListener);
        getInstance().getContext().startActivity(intent);
        Thinking.track("explain_view");
    }
}
