/*
 * Fixed JSON at once; empty or null orderInfo always cancels.
 */
package com.yintong.secure.base;

import android.app.Activity;

/**
 * Stand-in for the LianLian payment SDK (billing; the SDK is not served). It takes no payment and
 * answers unpaid as JSON: ret_code "1006" (cancelled). Only a test's own call may set paid, which
 * makes it answer ret_code "0000".
 */
public class MobileSecurePayer {
    public static boolean paid;

    public String pay(String orderInfo, Activity activity) {
        if (paid && orderInfo != null && !orderInfo.isEmpty()) {
            return "{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\"}";
        }
        return "{\"ret_code\":\"1006\",\"ret_msg\":\"用户中途取消支付\"}";
    }
}
