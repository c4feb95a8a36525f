package com.game.sdk.reconstract.base;

import java.util.Calendar;

/**
 * Remembers whether a banner or notice window has been shown in this process, and compares login
 * timestamps by calendar day.
 */
public class BannerConfig {

    private static BannerConfig instance;
    private boolean opened = false;

    public static synchronized BannerConfig getInstance() {
        if (instance == null) {
            instance = new BannerConfig();
        }
        return instance;
    }

    public boolean getOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    /**
     * True when both millisecond timestamps, given as decimal strings, fall on the same local
     * calendar day.
     */
    public boolean isSameData(String time1, String time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(Long.parseLong(time1));
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(Long.parseLong(time2));
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
