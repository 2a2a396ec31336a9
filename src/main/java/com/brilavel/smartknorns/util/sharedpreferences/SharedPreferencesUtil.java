/*
 * Reads and saves booleans, ints and strings in private preference files that each call chooses by
 * name. Saves use apply, so reads in this process see the new value at once while the disk write
 * finishes in the background.
 */
package com.brilavel.smartknorns.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/** Values the screens keep per file, such as "device_kitpro_&lt;mac&gt;". */
public class SharedPreferencesUtil {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** false when nothing is stored. */
    public static boolean readBoolean(Context context, String file, String key) {
        return prefs(context, file).getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    /** 0 when nothing is stored. */
    public static int readInt(Context context, String file, String key) {
        return readInt(context, file, key, 0);
    }

    /**
     * defValue comes back when the key is missing; a key that holds another type makes getInt
     * throw ClassCastException.
     */
    public static int readInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    /** "" when nothing is stored. */
    public static String readString(Context context, String file, String key) {
        // A stored empty string and a missing key both read as "", so callers cannot tell them
        // apart.
        return prefs(context, file).getString(key, "");
    }

    public static void saveString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void saveInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }
}
