package com.game.sdk.reconstract.banner;

import android.content.Context;

import com.game.sdk.reconstract.utils.DeviceUtil;

/**
 * Size helpers for the banner and the screens around it.
 */
public class XBannerUtils {

    /**
     * Density-independent pixels to pixels, rounded; e.g. 30dp at density 2 gives 60.
     */
    public static int dp2px(Context context, float dpValue) {
        // Delegates so banner sizes match the rest of the SDK's dp conversion.
        return DeviceUtil.dip2px(context, dpValue);
    }
}
