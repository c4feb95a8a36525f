package com.game.sdk.reconstract.base;

import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

/**
 * Stores the "has update" flags behind the gift and message badges in the shared preferences.
 */
public class CountTipsEntityHolder {

    public static void updateGiftUpdateStatus(boolean hasUpdate) {
        // Changing either key string loses the flag already stored under the old one.
        SharedPreferencesUtil.saveBoolean("gm_user_gift_has_update", hasUpdate);
    }

    public static void updateMessageUpdateStatus(boolean hasUpdate) {
        SharedPreferencesUtil.saveBoolean("gm_user_message_has_update", hasUpdate);
    }
}
