/*
 * Four success methods split by age band; failure and realnameCallback carry no details.
 */
package com.game.sdk.reconstract.listeners;

/**
 * Real-name check result by age band.
 */
public interface RegistRealNameCallback {

    void registRealNameSuccChild();

    void registRealNameSuccMinor8To15();

    void registRealNameSuccMinor16To17();

    void registRealNameSuccAudlt();

    void registRealNameFailed();

    void realnameCallback();
}
