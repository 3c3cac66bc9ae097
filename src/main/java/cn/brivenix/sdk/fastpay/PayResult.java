/*
 * Keeps only resultStatus from Alipay's result map; a null map or a missing key leaves it null.
 */
package cn.brivenix.sdk.fastpay;

import java.util.Map;

/**
 * Alipay's result map: resultStatus ("9000" paid, "6001" cancelled).
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
