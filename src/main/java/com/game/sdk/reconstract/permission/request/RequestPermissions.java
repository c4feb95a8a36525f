/*
 * Requests at runtime only those permissions the process still lacks, through one lazily created
 * shared instance; the return value tells the caller whether to go on now or wait for the
 * activity's permission result.
 */
package com.game.sdk.reconstract.permission.request;

import android.app.Activity;
import android.os.Build;

import java.util.List;

/**
 * Runtime permission requests; below Android 6 permissions are granted at install.
 */
public class RequestPermissions implements IRequestPermissions {

    private static RequestPermissions instance;

    public static synchronized RequestPermissions getInstance() {
        if (instance == null) {
            instance = new RequestPermissions();
        }
        return instance;
    }

    private RequestPermissions() {
    }

    @Override
    public boolean requestPermissions(Activity activity, String[] permissions, int resultCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> denied = CheckPermission.checkPermissionDenied(activity, permissions);
        // An empty denied list means there is nothing to ask, so no dialog appears and no result
        // callback follows.
        if (denied.isEmpty()) {
            return true;
        }
        activity.requestPermissions(denied.toArray(new String[denied.size()]), resultCode);
        return false;
    }
}
