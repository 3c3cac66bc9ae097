/*
 * Plain request holder with no logic; every field stays null until the caller sets it.
 */
package com.lorritor.module;

/** Request of the single-side recognition: side_card "front" or "back". */
public class IDSingleBean {
    public String user_id;

    public String no_order;

    public String oid_authorder;

    public String side_card;

    public String photo_card;

    public String photo_get;
}
