// Stand-in for the one-key sign-in SDK's listener (com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener); not the
// library itself.
package com.chuanglan.shanyan_sdk.listener;

/**
 * Receives the one-key login result.
 */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
