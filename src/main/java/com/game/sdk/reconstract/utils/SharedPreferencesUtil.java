/*
 * Typed save and get pairs over one private preferences file. Every call looks the file up again
 * through getSP, so nothing is cached here and nothing works before the application context is
 * stored. Saves use apply: the new value is readable at once, and the disk write happens in the
 * background.
 */
package com.game.sdk.reconstract.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.sdk.GMApplication;

/**
 * Key-value storage of the SDK in one preferences file of the application. The context is the one
 * GMSDK.initApp stores, so initApp must have run first.
 */
public class SharedPreferencesUtil {

    /**
     * Renaming this file would start an empty store, so every get would return its default.
     */
    private static final String SP_NAME = "gm_sdk_preferences";

    private static SharedPreferences getSP() {
        return GMApplication.getInstance().getmContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(String key, boolean value) {
        getSP().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSP().getBoolean(key, defValue);
    }

    public static void saveInt(String key, int value) {
        getSP().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getSP().getInt(key, defValue);
    }

    public static void saveLong(String key, long value) {
        getSP().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getSP().getLong(key, defValue);
    }

    public static void saveString(String key, String value) {
        getSP().edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was saved with another type throws ClassCastException instead of
     * returning defValue.
     */
    public static String getString(String key, String defValue) {
        return getSP().getString(key, defValue);
    }
}
