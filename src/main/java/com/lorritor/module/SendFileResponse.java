/*
 * Holds only the filename field an upload answer reports.
 */
package com.lorritor.module;

/** Answer of an upload: the name the service keeps the file under. */
public class SendFileResponse {
    public String filename;
}
