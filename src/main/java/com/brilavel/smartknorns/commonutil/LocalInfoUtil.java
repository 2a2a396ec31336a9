package com.brilavel.smartknorns.commonutil;

import android.content.Context;

/** Reads values the app keeps in SharedPreferences files such as "userinfo". */
public class LocalInfoUtil {

    public static boolean getBooleanValueFromSP(Context context, String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static String getValueFromSP(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
