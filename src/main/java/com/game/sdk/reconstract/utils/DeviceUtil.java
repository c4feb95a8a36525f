package com.game.sdk.reconstract.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.game.sdk.GMApplication;

/**
 * Screen and phone values of the device.
 */
public class DeviceUtil {

    /**
     * The SIM's own number, or "" when it is unknown or the phone-state permission is missing.
     */
    public static String getPhoneNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) GMApplication.getInstance().getmContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm.getLine1Number();
            // getLine1Number may return null; callers get "" instead.
            return number == null ? "" : number;
        } catch (Exception e) {
            // Reading the number without the phone-state permission throws SecurityException,
            // which ends here.
            return "";
        }
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 3 dp at density 1.5 is 4.5 + 0.5 =
        // 5 px, and 10 dp gives 15 px.
        return (int) (dp * getScreenDensity(context) + 0.5f);
    }
}
