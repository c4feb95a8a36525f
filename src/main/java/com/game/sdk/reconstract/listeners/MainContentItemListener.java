/*
 * Eleven click hooks, most without arguments; only account rows, message rows and one message
 * overload say which item was hit.
 */
package com.game.sdk.reconstract.listeners;

import com.game.sdk.reconstract.model.MessageItemEntity;

/**
 * Clicks on the items of the user center's main content.
 */
public interface MainContentItemListener {

    void accountListItemViewClick(int itemType);

    void messageListItemViewClick(int messageId);

    void onGiftItemClick();

    void onActivityItemClick();

    void onAccountItemClick();

    void onLogoutClick();

    void onChangeAccount();

    /**
     * Overload carrying the clicked message; the no-argument onMessageItemClick carries none.
     */
    void onMessageItemClick(MessageItemEntity messageItemEntity);

    void onCSItemClick();

    void onMessageItemClick();

    void onDownloadItemClick();
}
