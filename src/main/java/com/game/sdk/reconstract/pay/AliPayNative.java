/*
 * Runs an Alipay payment for an order string on a new background thread and hands the outcome back
 * through a Handler that the caller supplies. doPay builds a PayTask on the Platform context,
 * calls payV2 on that thread, and posts the result map as a message whose what is SDK_PAY_FLAG and
 * whose obj is the map. The caller's Handler then reads the result on the thread that owns it.
 */
package com.game.sdk.reconstract.pay;

import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.game.sdk.Platform;
import com.gm88.gmutils.ToastHelper;

import java.util.Map;

public class AliPayNative {
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_AUTH_FLAG = 2;

    private static AliPayNative instance;

    public static AliPayNative getInstance() {
        if (instance == null) {
            instance = new AliPayNative();
        }
        return instance;
    }


    public void doPay(final String orderInfo, final Handler mHandler) {
        if (orderInfo == null || orderInfo.isEmpty()) {
            if (Platform.getInstance().getContext() != null) {
                ToastHelper.toast(Platform.getInstance().getContext(), "支付参数错误");
            }
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(Platform.getInstance().getContext());
                // payV2 blocks until the Alipay flow ends, which is why it runs here and not on
                // the thread that called doPay.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The Handler's looper thread receives this message, so any UI update for the
                // result belongs in that Handler.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
