// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask); not the library itself.
// Billing is not rebuilt: every payment answers unpaid (resultStatus "6001"), unless a test's own
// call to setResultStatusForTest chooses another status.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String TAG = "PayTask";
    private static final String UNPAID = "6001";
    private static String resultStatus = UNPAID;

    /**
     * No payment page is opened, so the activity is not used.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the status the following payments answer; null goes back to unpaid.
     */
    public static void setResultStatusForTest(String status) {
        resultStatus = status != null ? status : UNPAID;
    }

    /**
     * Answers the result map the SDK parses: resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Returns at once, while the real payV2 blocks its caller until the Alipay payment ends.
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", UNPAID.equals(status) ? "支付未完成" : "");
        Log.i(TAG, "payV2 " + orderInfo + " -> " + status);
        return result;
    }
}
