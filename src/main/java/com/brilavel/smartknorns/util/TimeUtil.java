/*
 * Formats seconds as whole minutes and leftover seconds, filled into the time_minute_second string
 * resource.
 */
package com.brilavel.smartknorns.util;

import android.content.Context;

import com.seojin.uiot.R;

public class TimeUtil {

    /** 125 -> "2 min 5 s". */
    public static String intToMinuteAndSecond(Context context, int seconds) {
        return context.getString(R.string.time_minute_second, seconds / 60, seconds % 60);
    }
}
