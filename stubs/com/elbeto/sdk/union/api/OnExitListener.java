// Stand-in for the union host framework's exit callback (com.elbeto.sdk.union.api.OnExitListener);
// not the framework itself.
package com.elbeto.sdk.union.api;

/**
 * The game's own exit work, run when the channel SDK confirms the exit.
 */
public interface OnExitListener {
    void onSdkExit();
}
