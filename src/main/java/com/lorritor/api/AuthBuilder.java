/*
 * Process-wide static settings. Every field is static, so values stay from one run to the next
 * until the caller overwrites them. BASE_URL alone has a default; the strings start null and
 * SHOW_CONFIRM starts false.
 */
package com.lorritor.api;

/**
 * The SDK's settings: the caller fills them before a run; UploadTask reads them and writes back
 * the recognized order, number and name.
 */
public class AuthBuilder {
    /** Recognition service address; the system property lorritor.url overrides it. */
    public static String BASE_URL = "http://127.0.0.1:8481/";

    public static String AUTH_KEY;

    public static String OUT_ORDER_ID;

    public static String OID_AUTHORDER;

    public static String USER_ID;

    public static String URL_NOTIFY;

    public static String BANKCARD_NO;

    public static String INFO_EXT;

    public static String MOBILE_AUTH;

    public static String INFO_ORDER;

    public static String ID_NO;

    public static String ID_NAME;

    /** Show the recognized identity for confirmation before finishing an "auth" run. */
    public static boolean SHOW_CONFIRM;
}
