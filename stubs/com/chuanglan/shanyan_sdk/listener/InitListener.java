// Stand-in for the one-key sign-in SDK's listener (com.chuanglan.shanyan_sdk.listener.InitListener); not the
// library itself.
package com.chuanglan.shanyan_sdk.listener;

/**
 * Receives the init result.
 */
public interface InitListener {
    void getInitStatus(int code, String result);
}
