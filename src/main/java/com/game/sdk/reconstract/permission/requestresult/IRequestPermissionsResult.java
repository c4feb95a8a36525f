/*
 * Callback contract that receives an activity's permission request results and returns a boolean.
 */
package com.game.sdk.reconstract.permission.requestresult;

import android.app.Activity;

public interface  IRequestPermissionsResult{
    boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults);
}
