package cn.brivenix.sdk.fastpay;

import java.util.Map;

/**
 * SKELETON (to be written by issue 6).
 */
public class AuthResult {
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
    }

    public String getResultStatus() {
        return null;
    }

    public String getResultCode() {
        return null;
    }
}
