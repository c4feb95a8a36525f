package com.gm88.gmutils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; call on the main thread.
 */
public class ToastHelper {

    public static void toast(Context context, String msg) {
        // Toast.makeText throws on a thread without a Looper, so this must run on the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
