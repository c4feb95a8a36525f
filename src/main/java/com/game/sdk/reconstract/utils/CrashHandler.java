/*
 * Works as a singleton installed through init, which captures the previous default handler before
 * replacing it. On a crash it logs the report and then chains to that handler, or kills the
 * process when there was none. The report reads the app version through mContext, so init must
 * have run first.
 */
package com.game.sdk.reconstract.utils;

import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions of the app: writes a report (time, device, app version, stack
 * trace) to the log, then hands the exception on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler mInstance;

    private Context mContext;
    /**
     * This is the handler that was in place before this one. Chaining to it keeps the platform's
     * usual crash handling.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Guards against a second install. Without it, this handler would capture itself as
     * mDefaultHandler and call itself endlessly.
     */
    private boolean mInstalled = false;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    /**
     * Installs the handler once; later calls only replace the context.
     */
    public void init(Context context) {
        mContext = context;
        if (!mInstalled) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            mInstalled = true;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String report = buildReport(thread, ex);
        // The report is logged before chaining, because the previous handler usually ends the
        // process.
        ULogUtil.e(TAG, report);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler, the process is killed here rather than left running after
            // the failure.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private String buildReport(Thread thread, Throwable ex) {
        StringWriter stack = new StringWriter();
        ex.printStackTrace(new PrintWriter(stack));
        // The report has one field per line: time, thread name, device, then versionName with
        // versionCode in parentheses, and finally the full stack trace. The version shows as "(0)"
        // when the package cannot be read.
        return "time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
                + "\nthread=" + thread.getName()
                + "\nmodel=" + Build.MODEL + " brand=" + Build.BRAND + " android=" + Build.VERSION.RELEASE
                + "\nappVersion=" + AppInfoUtils.getVersionName(mContext) + "(" + AppInfoUtils.getAppVersionCode(mContext) + ")"
                + "\n" + stack;
    }
}
