package com.game.sdk.reconstract.base;

import java.util.Calendar;

/**
 * Remembers whether a banner or notice window has been shown in this process, and compares login
 * timestamps by calendar day.
 */
public class BannerConfig {

    private static BannerConfig instance;
    /**
     * Kept only in memory, so a new process starts at false and shows the window again.
     */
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
        Calendar first = Calendar.getInstance();
        // Throws NumberFormatException on null, empty or non-numeric text; both values must be
        // epoch milliseconds.
        first.setTimeInMillis(Long.parseLong(time1));
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(Long.parseLong(time2));
        // Comparing the year as well keeps the same day of different years apart; both calendars
        // use the device's default time zone.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
