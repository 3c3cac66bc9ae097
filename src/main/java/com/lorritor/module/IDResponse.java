/*
 * Plain holder with no logic; fields left unset stay null, including mode, which then stands for
 * "auth".
 */
package com.lorritor.module;

/** The recognized identity: front side fields, then the back side fields merged in. */
public class IDResponse {
    public String token;

    public String oid_authorder;

    public String id_no;

    public String id_name;

    public String branch_issued;

    public String start_card;

    public String url_backcard;

    /** The auth type a confirmation is shown for (null: "auth"). */
    public String mode;
}
