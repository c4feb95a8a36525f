// Stand-in for the ipaynow pay plugin (com.ipaynow.plugin.api.IpaynowPlugin), a billing service that
// is not rebuilt here: every payment answers cancelled ("02"), so nothing is ever paid.
package com.ipaynow.plugin.api;

import android.app.Activity;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    public IpaynowPlugin init(Activity activity) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    /**
     * The order message is not sent anywhere; the receiver hears that the payment was cancelled.
     */
    public void pay(String orderMessage) {
        ResponseParams params = new ResponseParams();
        params.respCode = "02";
        params.errorCode = "";
        params.respMsg = "ipaynow is not available";
        receiver.onIpaynowTransResult(params);
    }
}
