package com.game.sdk.reconstract.model;

/**
 * The last fast login; UserActivity only holds a reference and reads nothing from it.
 */
public class LastFastLogin {
}
