/*
 * Saves one string in a private preferences file; apply writes it to disk in the background.
 */
package com.brilavel.smartknorns.util

import android.content.Context

object SharedPreferenceUtil {

    fun saveString(context: Context, file: String, key: String, value: String) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
