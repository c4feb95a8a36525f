package com.gm88.gmcore.core;

import com.gm88.gmcore.SDKPayInfoBean;

/**
 * Pay module of the wrapper, loaded by SDKUtil.getSDKPay.
 */
public interface ISDKPay {

    /**
     * In SDKPay the outcome reaches the game as a callback code, not as a return value.
     */
    void pay(SDKPayInfoBean payInfo);
}
