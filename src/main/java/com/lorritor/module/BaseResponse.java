/*
 * Wraps a recognition-service answer, either parsed by Gson or built locally by failure.
 */
package com.lorritor.module;

import com.google.gson.Gson;

/**
 * An answer of the recognition service; ret_code "0000" is success. Keeps the JSON it came from.
 */
public class BaseResponse {
    public String ret_code;

    public String ret_msg;

    /**
     * transient keeps the raw text out of Gson's output in toJson.
     */
    transient String json;

    public static BaseResponse fromJson(String json) {
        BaseResponse response = new Gson().fromJson(json, BaseResponse.class);
        response.json = json;
        return response;
    }

    public static BaseResponse failure(String msg) {
        BaseResponse response = new BaseResponse();
        // "-1" is never "0000", so a locally built failure always fails isSuccess.
        response.ret_code = "-1";
        response.ret_msg = msg;
        return response;
    }

    public boolean isSuccess() {
        // Written this way round, a null ret_code counts as failure.
        return "0000".equals(ret_code);
    }

    public String getRet_msg() {
        return ret_msg;
    }

    /** The whole answer as it came back (or this response, when nothing came). */
    public String toJson() {
        return json != null ? json : new Gson().toJson(this);
    }
}
