/*
 * Answer of a two-button dialog: confirm or cancel.
 */
package com.game.sdk.reconstract.listeners;

public interface DialogGeneralButtonClickListener {

    void onConfirm();

    void onCancel();
}
