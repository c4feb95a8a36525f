/*
 * Decides from the grant codes alone whether a permission result lets the caller go on, using one
 * lazily created shared instance; the permission names are never read.
 */
package com.game.sdk.reconstract.permission.requestresult;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Treats a permission result as consumed only when every permission was granted.
 */
public class RequestPermissionsResultSetApp implements IRequestPermissionsResult {

    private static RequestPermissionsResultSetApp instance;

    public static synchronized RequestPermissionsResultSetApp getInstance() {
        if (instance == null) {
            instance = new RequestPermissionsResultSetApp();
        }
        return instance;
    }

    private RequestPermissionsResultSetApp() {
    }

    @Override
    public boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        // One denied entry is enough to return false; an empty grantResults array passes the loop
        // and yields true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
