// Stand-in for the one-key sign-in SDK (com.chuanglan.shanyan_sdk.OneKeyLoginManager); not the library
// itself. The service is not rebuilt: init succeeds, but no SIM/operator login is available here, so
// getting the phone number and opening the login page report failure and the SDK falls back to its
// own account login. No login page is ever shown.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    private static final String TAG = "OneKeyLoginManager";
    /** Success, as callers read it. */
    private static final int CODE_SUCCESS = 1022;
    /** No SIM or operator network to take the number from. */
    private static final int CODE_NO_OPERATOR = 1023;
    private static final String MSG_NO_OPERATOR = "no SIM/operator login available";

    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
    }

    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(CODE_SUCCESS, "init success");
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(CODE_NO_OPERATOR, MSG_NO_OPERATOR);
    }

    /**
     * The page cannot open, so only the open listener is answered; the login listener never is.
     */
    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        openListener.getOpenLoginAuthStatus(CODE_NO_OPERATOR, MSG_NO_OPERATOR);
    }

    /**
     * No operator here, so no operator type ("CMCC", "CUCC" or "CTCC"): answers "".
     */
    public String getOperatorType(Context context) {
        return "";
    }

    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
    }

    /**
     * The listener is dropped: the real SDK reports login page actions to it, but here none ever
     * arrive.
     */
    public void setActionListener(ActionListener listener) {
    }

    public void setCheckBoxValue(boolean checked) {
    }

    public void setLoadingVisibility(boolean visible) {
    }

    /**
     * No login page is open, so there is nothing to close.
     */
    public void finishAuthActivity() {
        Log.i(TAG, "finishAuthActivity: no login page open");
    }
}
