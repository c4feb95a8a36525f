// Stand-in for the one-key sign-in SDK's listener (com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface);
// not the library itself.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

/**
 * Receives clicks on a custom view added to the login page.
 */
public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
