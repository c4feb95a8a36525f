package com.game.sdk.reconstract.pay;

import java.util.Map;

/**
 * Reads the result map that Alipay's payV2 answers; resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A missing key leaves the field null, so compare as "9000".equals(status) rather than
        // calling equals on the field.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
