// Stand-in for Xiaomi's push client: registration gives this install a token,
// kept in the app's preferences; disabling keeps the token but marks push off.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    private static final String FILE = "mipush_stand_in";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("reg_id", "");
        if (regId.isEmpty()) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("reg_id", regId).putBoolean("enabled", true).apply();
    }

    /** The token registerPush gave, or "" before registration. */
    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", "");
    }

    public static void disablePush(Context context) {
        prefs(context).edit().putBoolean("enabled", false).apply();
    }

    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean("enabled", false);
    }
}
