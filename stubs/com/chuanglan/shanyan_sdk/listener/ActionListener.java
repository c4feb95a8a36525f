// Stand-in for the one-key sign-in SDK's listener (com.chuanglan.shanyan_sdk.listener.ActionListener); not the
// library itself.
package com.chuanglan.shanyan_sdk.listener;

/**
 * Receives the action on the login page.
 */
public interface ActionListener {
    void ActionListner(int type, int code, String message);
}
