// Stand-in for the one-key sign-in SDK's listener (com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener); not the
// library itself.
package com.chuanglan.shanyan_sdk.listener;

/**
 * Receives the number pre-fetch result.
 */
public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
