package com.game.sdk.reconstract.utils;

import android.util.Log;

/**
 * SDK log helper: messages below the level set by setLogLevel are dropped. Until a level is set
 * only errors are written.
 */
public class ULogUtil {

    private static int sLogLevel = Log.ERROR;

    /**
     * @param level one of the android.util.Log priorities, e.g. Log.DEBUG
     */
    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void d(String tag, String msg) {
        // Priorities rise from DEBUG (3) to ERROR (6), so setting Log.DEBUG lets both d and e
        // through.
        if (sLogLevel <= Log.DEBUG) {
            // A null msg is written as "null" rather than passed to Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sLogLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
