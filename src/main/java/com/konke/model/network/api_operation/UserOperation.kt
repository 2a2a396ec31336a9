package com.konke.model.network.api_operation

import android.content.Context
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.konke.model.network.CloudHttp
import com.konke.model.network.NetworkCallback
import com.konke.model.network.response.RegisterNotificationResponse
import android.util.Base64
import com.konke.model.network.response.GetFeedbackListResponse
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** The account calls to the cloud. */
object UserOperation {

    /** Checks account and password; the answer carries the user id. */
    fun login(context: Context, account: String, password: String, callback: NetworkCallback<String>) {
        val body = JSONObject().put("account", account).put("password", password)
        CloudHttp.post(CommonMap.URL_CLOUD_KUSER, "user/login", body) { answer, error ->
            callback.onFinish(answer?.getJSONObject("data")?.getString("userid"), error == null, error)
        }
    }

    /** The user's account, rooms, devices, ZigBee nodes, room links, shortcuts and shares. */
    fun downloadUserData(context: Context, userId: String, callback: NetworkCallback<JSONObject>) {
        CloudHttp.call(CommonMap.URL_CLOUD_KUSER, "user/data", JSONObject().put("userid", userId), callback)
    }

    /** Renames one of the user's devices (deviceId as the shortcut has it). */
    fun renameDevice(context: Context, deviceId: String, name: String, callback: NetworkCallback<JSONObject>) {
        CloudHttp.call(CommonMap.URL_CLOUD_KUSER, "device/rename", userBody(context).put("deviceId", deviceId).put("name", name), callback)
    }

    /** Adds a device (a camera: its srcId) to the user's account, in a room. */
    fun addDevice(context: Context, deviceId: String, name: String, kind: String, roomId: String, callback: NetworkCallback<JSONObject>) {
        CloudHttp.call(CommonMap.URL_CLOUD_KUSER, "device/add", userBody(context).put("deviceId", deviceId).put("name", name)
                .put("kind", kind).put("roomId", roomId), callback)
    }

    /** Stores one of the user's devices' name, icon (a mipmap name) and room. */
    fun editDevice(context: Context, deviceId: String, name: String, icon: String, roomId: String, callback: NetworkCallback<JSONObject>) {
        CloudHttp.call(CommonMap.URL_CLOUD_KUSER, "device/edit", userBody(context).put("deviceId", deviceId).put("name", name)
                .put("icon", icon).put("roomId", roomId), callback)
    }

    /** Removes one of the user's devices from the account. */
    fun deleteDevice(context: Context, deviceId: String, callback: NetworkCallback<JSONObject>) {
        CloudHttp.call(CommonMap.URL_CLOUD_KUSER, "device/delete", userBody(context).put("deviceId", deviceId), callback)
    }

    /** {"version": ...}: the newest firmware for a ZigBee node type. */
    fun getLatestFirmware(nodeType: String, callback: NetworkCallback<JSONObject>) {
        CloudHttp.call(CommonMap.URL_CLOUD_KUSER, "firmware/latest", JSONObject().put("nodeType", nodeType), callback)
    }

    /** Sends feedback: its photos go along as base64 {"name", "data"}. */
    fun addFeedback(context: Context, content: String, contact: String, type: Int, photos: List<String>, callback: NetworkCallback<JSONObject>) {
        val files = JSONArray(photos.map { path ->
            JSONObject().put("name", File(path).name).put("data", Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP))
        })
        CloudHttp.call(CommonMap.URL_CLOUD_KUSER, "feedback/add", userBody(context).put("content", content).put("contact", contact)
                .put("type", type).put("photos", files), callback)
    }

    fun getFeedbackList(context: Context, callback: NetworkCallback<GetFeedbackListResponse>) {
        CloudHttp.post(CommonMap.URL_CLOUD_KUSER, "feedback/list", userBody(context)) { answer, error ->
            val list = answer?.getJSONObject("data")?.getJSONArray("list")?.let { array ->
                (0 until array.length()).map { array.getJSONObject(it) }.map {
                    GetFeedbackListResponse.FeedbackList(it.getInt("reportType"), it.optString("contactInfo"), it.optString("content"),
                            it.optString("adjunct"), it.optString("time"))
                }
            }
            callback.onFinish(list?.let { GetFeedbackListResponse(it) }, error == null, error)
        }
    }

    /** Names a door lock's user (lockId) for the signed-in account. */
    fun doorLockBindId(context: Context, lockId: Int, name: String, callback: NetworkCallback<Any>) {
        CloudHttp.post(CommonMap.URL_CLOUD_KUSER, "lock/nickname", userBody(context).put("lockId", lockId).put("name", name)) { answer, error ->
            callback.onFinish(answer?.opt("data"), error == null, error)
        }
    }

    /** The account's door-lock users: [{"lockId", "name"}]. */
    fun getDoorLockUsers(context: Context, callback: NetworkCallback<JSONArray>) {
        CloudHttp.post(CommonMap.URL_CLOUD_KUSER, "lock/list", userBody(context)) { answer, error ->
            callback.onFinish(answer?.getJSONObject("data")?.getJSONArray("users"), error == null, error)
        }
    }

    private fun userBody(context: Context) =
            JSONObject().put("userid", LocalInfoUtil.getValueFromSP(context, "userinfo", "userid"))

    /** Registers a push token for the user; type 9 is Google's push, 8 Xiaomi's. */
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
