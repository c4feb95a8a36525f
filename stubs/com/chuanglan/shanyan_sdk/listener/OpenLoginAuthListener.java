// Stand-in for the one-key sign-in SDK's listener (com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener); not the
// library itself.
package com.chuanglan.shanyan_sdk.listener;

/**
 * Receives the login page opening result.
 */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
