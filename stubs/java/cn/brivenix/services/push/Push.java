/*
 * init here is empty; getClientId just reads ANDROID_ID.
 */
package cn.brivenix.services.push;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the push service's client, which can't be had here: it registers nowhere, and its
 * client id is this device's Android id. Notifications that the push service would deliver are
 * written to the local database instead (see README).
 */
public class Push {
    public static String getClientId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void init(Context context) {
    }
}
