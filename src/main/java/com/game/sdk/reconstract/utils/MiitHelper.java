package com.game.sdk.reconstract.utils;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.tool.DeviceInfoHelper;
import com.game.sdk.GMSDK;

/**
 * Reads the device's OAID on a worker thread and answers through AppIdsUpdater. It needs no
 * vendor OAID library: the id comes from DeviceInfoHelper.getOaid. Whether an id was found is
 * recorded with GMSDK.setIsSupportOaid.
 */
public class MiitHelper {

    /**
     * Error code recorded when the device gives no OAID.
     */
    public static final int ERROR_CODE_NO_OAID = 1008612;

    private final AppIdsUpdater mAppIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        mAppIdsUpdater = appIdsUpdater;
    }

    /**
     * Starts the lookup; the callback receives the OAID, or "" when there is none.
     */
    public void getDeviceIds(final Context context) {
        // A new thread for each call. The callback runs on it, not on the main thread, so UI work
        // in OnIdsAvalid must be posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String oaid = DeviceInfoHelper.getOaid(context);
                // TextUtils.isEmpty is true for both null and "", so either one counts as no OAID.
                if (TextUtils.isEmpty(oaid)) {
                    GMSDK.setIsSupportOaid(false, ERROR_CODE_NO_OAID);
                } else {
                    GMSDK.setIsSupportOaid(true, 0);
                }
                // The support flag is recorded before the callback runs.
                mAppIdsUpdater.OnIdsAvalid(oaid);
            }
        }, "gm-oaid").start();
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
