package com.game.sdk.reconstract.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.game.sdk.GMApplication;

/**
 * In-process broadcasts between the SDK's screens, through the support library's
 * LocalBroadcastManager of the application context stored by GMSDK.initApp.
 */
public class LocalBroadcasts {

    /**
     * Looked up on every call, so GMSDK.initApp must have stored the application context before
     * any method here runs.
     */
    private static LocalBroadcastManager getManager() {
        return LocalBroadcastManager.getInstance(GMApplication.getInstance().getmContext());
    }

    public static void sendLocalBroadcast(Intent intent) {
        // Delivery is queued to the main thread, so receivers do not run inside this call.
        getManager().sendBroadcast(intent);
    }

    public static void sendLocalBroadcast(String action) {
        sendLocalBroadcast(new Intent(action));
    }

    /**
     * Registers the receiver for the given actions; null actions register it for none.
     */
    public static void registerLocalReceiver(BroadcastReceiver receiver, String[] actions) {
        IntentFilter filter = new IntentFilter();
        if (actions != null) {
            for (String action : actions) {
                filter.addAction(action);
            }
        }
        // Null actions still register the receiver with an empty filter, so
        // unregisterLocalReceiver is needed either way.
        getManager().registerReceiver(receiver, filter);
    }

    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        getManager().unregisterReceiver(receiver);
    }
}
