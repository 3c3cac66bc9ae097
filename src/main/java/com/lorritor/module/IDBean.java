/*
 * Plain holder of request fields with no logic of its own; the int fields default to 0 and the
 * strings to null until set.
 */
package com.lorritor.module;

/** Request of the two-sided card recognition and of the simple auth. */
public class IDBean {
    public String user_id;

    public String no_order;

    public String oid_authorder;

    public String type_order;

    public String token;

    public String front_card;

    public String photo_get;

    public String back_card;

    public int numsdk_frontfail;

    public int numocr_frontfail;

    public int numocr_backfail;

    public String url_notify;

    public String bankcard_no;

    public String info_ext;

    public String mobile_auth;

    public String info_order;
}
