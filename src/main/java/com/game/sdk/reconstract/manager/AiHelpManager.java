package com.game.sdk.reconstract.manager;

/**
 * Follows the customer service's unread messages for the user center's badge.
 */
public class AiHelpManager {

    /**
     * Whether customer service holds a message the user has not read.
     */
    public static boolean AiHelpNewMessage = false;

    private static String pollingUid;

    /**
     * Starts following the unread messages of this user; a new user starts with none. The
     * customer-service stand-in offers no unread-count polling, so the flag stays false here.
     */
    public static void startPolling(String uid) {
        if (!uid.equals(pollingUid)) {
            pollingUid = uid;
            AiHelpNewMessage = false;
        }
    }
}
