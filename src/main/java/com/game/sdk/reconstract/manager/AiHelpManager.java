package com.game.sdk.reconstract.manager;

/**
 * Follows the customer service's unread messages for the user center's badge.
 */
public class AiHelpManager {

    /**
     * Whether customer service holds a message the user has not read.
     */
    public static boolean AiHelpNewMessage = false;

    /**
     * Starts following the unread messages of this user. The customer-service stand-in offers no
     * unread count to poll, so nothing is started and the flag stays false.
     */
    public static void startPolling(String uid) {
    }
}
