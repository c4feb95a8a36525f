package com.gm88.gmutils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.elsavia.tool.DeviceInfoHelper;

/**
 * Device values of the gm88 wrapper.
 */
public class DeviceInfo {

    /**
     * The IMEI, else the Android id, else "".
     */
    public static String getDeviceId(Context context) {
        String id = DeviceInfoHelper.getImei(context);
        // isEmpty covers both null and "", so an empty IMEI also falls back to the Android id.
        if (TextUtils.isEmpty(id)) {
            id = DeviceInfoHelper.getAndroidId(context);
        }
        // Never null, so callers can concatenate or sign the result directly.
        return id == null ? "" : id;
    }

    public static String getSdPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
