package com.game.sdk.reconstract.constants;

/**
 * Shared-preference keys.
 */
public class SPConstants {

    /** Time of the first login on this device, in milliseconds. */
    public static final String GM_GAME_RECOMMEND_CONTROL_FIRST_DATE = "gm_game_recommend_control_first_date";
    /** How many recommend windows were requested on the current day. */
    public static final String GM_GAME_RECOMMEND_CONTROL_OPEN_TIMES = "gm_game_recommend_control_open_times";
}
