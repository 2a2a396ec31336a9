package com.konke.model.network

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/** The cloud refused a call: its code and message. */
class CloudException(val code: Int, message: String?) : Exception(message)

/**
 * Posts a JSON object to the cloud on a worker thread. The cloud answers
 * {"code": 0, "msg": ..., "data": ...}; any other code, or an I/O error, is a failure. The
 * callback runs on the main thread with the whole answer.
 */
object CloudHttp {

    fun interface Callback {
        fun onResult(answer: JSONObject?, error: Throwable?)
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun post(baseUrl: String, path: String, body: JSONObject, callback: Callback) {
        Thread {
            var answer: JSONObject? = null
            var error: Throwable? = null
            try {
                answer = postNow(baseUrl, path, body)
                if (answer.optInt("code", -1) != 0) {
                    error = CloudException(answer.optInt("code", -1), answer.optString("msg"))
                    answer = null
                }
            } catch (e: Exception) {
                error = e
            }
            mainHandler.post { callback.onResult(answer, error) }
        }.start()
    }

    /** Posts and hands the answer's "data" object to a NetworkCallback. */
    fun call(baseUrl: String, path: String, body: JSONObject, callback: NetworkCallback<JSONObject>) {
        post(baseUrl, path, body) { answer, error -> callback.onFinish(answer?.optJSONObject("data"), error == null, error) }
    }

    private fun postNow(baseUrl: String, path: String, body: JSONObject): JSONObject {
        val connection = URL(baseUrl.trimEnd('/') + "/" + path).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 5000
            connection.readTimeout = 10000
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            return JSONObject(stream.bufferedReader(Charsets.UTF_8).use { it.readText() })
        } finally {
            connection.disconnect()
        }
    }
}
