/*
 * Splits Alipay's raw result map into a status and a result code; a null map or a missing result
 * string leaves the remaining fields null.
 */
package cn.brivenix.sdk.fastpay;

import java.util.Map;

/**
 * Alipay's account-authorisation result: resultStatus from the map, resultCode read from the
 * result string's "result_code=..." part; removeBrackets strips quotes or braces around it.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // The result string is key=value pairs joined by &, and a later result_code pair would
        // overwrite an earlier one. With removeBrackets, result_code="200" yields 200.
        for (String part : result.split("&")) {
            if (part.startsWith("result_code=")) {
                resultCode = part.substring("result_code=".length());
                if (removeBrackets) {
                    // Only leading and trailing quotes or braces are removed; any inside the value
                    // stay.
                    resultCode = resultCode.replaceAll("^[\"{]+|[\"}]+$", "");
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
