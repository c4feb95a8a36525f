package com.game.sdk.reconstract.permission.request;

import android.app.Activity;

/**
 * Results of a request made here arrive in the activity's onRequestPermissionsResult under
 * resultCode.
 */
public interface IRequestPermissions {

    /**
     * Asks for those of the permissions not yet granted. Returns true when all were already
     * granted, false when a request was made; its result arrives in the activity under
     * resultCode.
     */
    boolean requestPermissions(Activity activity, String[] permissions, int resultCode);
}
