package com.konke.model.network.api_operation

import android.content.Context
import com.brilavel.smartknorns.commonutil.CommonMap
import com.konke.model.network.CloudHttp
import com.konke.model.network.NetworkCallback
import com.konke.model.network.response.RegisterNotificationResponse
import org.json.JSONObject

/** The account calls to the cloud. */
object UserOperation {

    /** Registers a push token for the user; type 9 is Google's push. */
    fun registerNotification(context: Context, type: Int, token: String, userId: String, language: String,
                             callback: NetworkCallback<RegisterNotificationResponse>) {
        val body = JSONObject().put("type", type).put("token", token).put("userId", userId)
                .put("language", language).put("vendorId", CommonMap.APP_PRODUCT_TYPE)
        CloudHttp.post(CommonMap.PUSH_URL, "push/register", body) { answer, error ->
            val response = answer?.let { RegisterNotificationResponse(it.optInt("code"), it.optString("msg")) }
            callback.onFinish(response, error == null, error)
        }
    }
}
