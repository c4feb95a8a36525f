package com.gm88.gmutils;

import android.content.Context;

/**
 * Crash handler of the gm88 wrapper: logs an uncaught exception together with the game's app id,
 * the user and the role last set, then hands it on to the handler installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = CrashHandler.class.getName();
    private static CrashHandler mInstance;

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private boolean mInstalled = false;
    private Context mContext;
    private String mAppId;
    private String mUserId;
    private String mUserName;
    private String mRoleId;
    private String mZoneId;

    private CrashHandler() {
    }

    /**
     * Lazy, unsynchronized singleton. init and set both configure the one instance that becomes
     * the default handler.
     */
    public static CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    /**
     * Keeps the game's app id and, when enable is true, installs the handler (once). The app key
     * is a secret and is not kept.
     */
    public void init(Context context, String appId, String appKey, boolean enable) {
        mContext = context;
        mAppId = appId;
        // mInstalled stops a second init from storing this handler as the previous one, which
        // would make uncaughtException call itself forever.
        if (enable && !mInstalled) {
            // Read before replacing it, so that a crash still reaches the handler installed
            // before.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            mInstalled = true;
        }
    }

    /**
     * Sets the user and role written with a crash; a null context keeps the one from init.
     */
    public void set(Context context, String userId, String userName, String roleId, String zoneId) {
        if (context != null) {
            mContext = context;
        }
        mUserId = userId;
        mUserName = userName;
        mRoleId = roleId;
        mZoneId = zoneId;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Values not yet set print as null. The log is written before handing on, since the
        // previous handler may end the process.
        SDKLog.e(TAG, "crash appId=" + mAppId + " version=" + UCommUtil.getVersionName(mContext)
                + " userId=" + mUserId + " userName=" + mUserName + " roleId=" + mRoleId
                + " zoneId=" + mZoneId + " thread=" + thread.getName(), ex);
        // This is null when no handler was installed before init; then only the log is written.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
