// Stand-in for the ipaynow plugin's logger (com.ipaynow.plugin.log.LogUtils); not the library itself.
package com.ipaynow.plugin.log;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
