// Stand-in for the Reyun tracking SDK (com.reyun.tracking.sdk.Tracking); not the library itself.
// It records what it is told in memory and logs it; nothing is sent anywhere.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Tracking {

    private static final String TAG = "Tracking";
    private static Context context;
    private static final List<String> records = new ArrayList<>();

    public static void initWithKeyAndChannelId(Context ctx, String appKey, String channelId) {
        context = ctx.getApplicationContext();
        record("init appKey=" + appKey + " channelId=" + channelId);
    }

    /**
     * The device's ANDROID_ID, or "unknown" before init.
     */
    public static String getDeviceId() {
        if (context == null) {
            return "unknown";
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setAppDuration(long duration) {
        record("appDuration " + duration);
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("login " + accountId);
    }

    public static void setOrder(String orderId, String currency, float amount) {
        record("order " + orderId + " " + currency + " " + amount);
    }

    private static synchronized void record(String entry) {
        records.add(entry);
        Log.i(TAG, entry);
    }
}
