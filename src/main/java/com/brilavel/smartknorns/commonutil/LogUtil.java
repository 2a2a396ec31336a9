/*
 * Logs msg at debug level, tagged with the simple class name of the given context.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.util.Log;

public class LogUtil {

    public static void logMsg(Context context, String msg) {
        Log.d(context.getClass().getSimpleName(), msg);
    }
}
