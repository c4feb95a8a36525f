package com.game.sdk.reconstract.permission.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks each permission against this process's pid and uid.
 */
public class CheckPermission {

    /**
     * The permissions of the list that this process has not been granted, in list order.
     */
    public static List<String> checkPermissionDenied(Context context, String[] permissions) {
        // The list is empty when every permission is granted or the array is empty.
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
