/*
 * Wraps Android's log: an error is tagged as module/tag, and a null debug message is logged as
 * "null".
 */
package com.brilavel.smartknorns.util

object Log {

    fun e(module: String, tag: String, msg: String) {
        android.util.Log.e("$module/$tag", msg)
    }

    fun d(tag: String, msg: String?) {
        android.util.Log.d(tag, msg ?: "null")
    }
}
