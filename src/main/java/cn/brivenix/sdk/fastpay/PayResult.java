package cn.brivenix.sdk.fastpay;

import java.util.Map;

/**
 * SKELETON (to be written by issue 6).
 */
public class PayResult {
    public PayResult(Map<String, String> rawResult) {
    }

    public String getResult() {
        return null;
    }

    public String getResultStatus() {
        return null;
    }
}
