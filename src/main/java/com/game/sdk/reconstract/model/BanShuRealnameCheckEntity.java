package com.game.sdk.reconstract.model;

import com.google.gson.Gson;

/**
 * Play-time check from the server's real-name answer; time_left is in seconds. Handed to the game
 * as JSON text by Platform.getBanshuCheckInfo.
 */
public class BanShuRealnameCheckEntity {
    private String time_left;

    public String getTime_left() {
        return time_left;
    }

    @Override
    public String toString() {
        // Every field is serialised, so a new field changes the game's JSON; Gson leaves out null
        // fields by default.
        return new Gson().toJson(this);
    }
}
