package com.elsavia.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The private shared preferences of the device-info helpers.
 */
public final class PreferencesHelper {

    private static final String PREFERENCES_NAME = "elsavia_tool";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
