/*
 * Adds platform, OS release and app package to the caller's map, replacing any values already
 * under those three keys; context must not be null.
 */
package com.lorritor.util;

import android.content.Context;
import android.os.Build;

import java.util.Map;

/** The parameters every request to the recognition service carries. */
public enum ParamsHelper {
    INSTANCE;

    public void appendCommonParams(Map<String, String> map, Context context) {
        map.put("platform", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("app_package", context.getPackageName());
    }
}
