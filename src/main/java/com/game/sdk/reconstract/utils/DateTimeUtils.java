package com.game.sdk.reconstract.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting for the server's timestamps.
 */
public class DateTimeUtils {

    /**
     * Formats a timestamp in seconds in the device's time zone, e.g. "1700000000" gives
     * "2023-11-14 22:13" in UTC.
     * A value that is not a number throws NumberFormatException.
     */
    public static String changeToTime(String seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Multiplied as a long, because Date takes milliseconds. trim accepts surrounding spaces;
        // a null value throws NullPointerException.
        return format.format(new Date(Long.parseLong(seconds.trim()) * 1000L));
    }
}
