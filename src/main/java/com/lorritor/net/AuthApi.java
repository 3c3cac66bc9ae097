/*
 * Sends blocking HTTP POSTs to the recognition service and turns every answer into a BaseResponse.
 * The public methods only build a relative path and a body. postJson encodes JSON text as UTF-8,
 * and post joins the path to the base URL, writes the body, reads the whole answer and parses it.
 * The base comes from the lorritor.url system property when it is set, else from
 * AuthBuilder.BASE_URL. It is read on every call, so it can be changed between calls.
 */
package com.lorritor.net;

import android.content.Context;

import com.lorritor.api.AuthBuilder;
import com.lorritor.module.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking calls to the recognition service (run them off the main thread). A call that gets no
 * readable answer comes back as a failed BaseResponse.
 */
public enum AuthApi {
    INSTANCE;

    public BaseResponse uploadFile(byte[] data, Map<String, String> params) {
        // Each pair is URL-encoded and followed by '&', so {a=1, b=x y} gives upload?a=1&b=x+y&
        // with the trailing ampersand; pairs follow the map's iteration order.
        StringBuilder query = new StringBuilder("upload?");
        for (Map.Entry<String, String> e : params.entrySet()) {
            query.append(encode(e.getKey())).append('=').append(encode(e.getValue())).append('&');
        }
        return post(query.toString(), "image/jpeg", data);
    }

    public BaseResponse recognizeFront(Context context, String json, String typeOrder) {
        return postJson("recognize/front?type_order=" + encode(typeOrder), json);
    }

    public BaseResponse recognizeBack(Context context, String json, String typeOrder) {
        return postJson("recognize/back?type_order=" + encode(typeOrder), json);
    }

    public BaseResponse recognizeSingleSide(Context context, String json) {
        return postJson("recognize/single", json);
    }

    public BaseResponse fetchConfig(Context context, String json) {
        return postJson("config", json);
    }

    public BaseResponse submitSimpleAuth(Context context, String json) {
        return postJson("auth/simple", json);
    }

    private BaseResponse postJson(String path, String json) {
        try {
            // UTF-8 is a charset every JVM must support, so the catch below is not expected to
            // run.
            return post(path, "application/json; charset=utf-8", json.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private BaseResponse post(String path, String contentType, byte[] body) {
        HttpURLConnection conn = null;
        try {
            // The path is appended with no separator, so the base must end where a path can
            // follow, such as with a slash.
            String base = System.getProperty("lorritor.url", AuthBuilder.BASE_URL);
            conn = (HttpURLConnection) new URL(base + path).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // Codes of 400 and up are read from the error stream, which can be null; then the loop
            // reads nothing and fromJson gets an empty string.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reading stops at end of stream and also on a zero-byte read.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                answer.write(buf, 0, n);
            }
            return BaseResponse.fromJson(answer.toString("UTF-8"));
        } catch (Exception e) {
            // no connection, or an answer that is not JSON
            return BaseResponse.failure("网络连接失败：" + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(String value) {
        try {
            // A null value becomes empty, so a missing type order still yields type_order= with
            // nothing after it.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
