package com.konke.model.network.api_operation

import com.brilavel.smartknorns.commonutil.CommonMap
import com.konke.model.network.CloudHttp
import com.konke.model.network.NetworkCallback
import org.json.JSONArray
import org.json.JSONObject

/** The code library's calls for remotes: keys, custom keys and candidate code sets. */
object RemoteControlOperation {

    /** {"keys": [...]}: the remote's keys. */
    fun getRemoteKeys(remoteId: String, callback: NetworkCallback<JSONObject>) =
            CloudHttp.call(CommonMap.URL_CLOUD_CODE, "rc/keys", JSONObject().put("remoteId", remoteId), callback)

    /** {"keys": [...]}: the keys the user added to the remote. */
    fun getCustomKeys(remoteId: String, callback: NetworkCallback<JSONObject>) =
            CloudHttp.call(CommonMap.URL_CLOUD_CODE, "rc/custom", JSONObject().put("remoteId", remoteId), callback)

    /** {"sets": [{"id": ..., "keys": [...]}, ...]}: the candidate code sets for the remote. */
    fun getCodeSets(remoteId: String, callback: NetworkCallback<JSONObject>) =
            CloudHttp.call(CommonMap.URL_CLOUD_CODE, "rc/codesets", JSONObject().put("remoteId", remoteId), callback)

    /** Gives the remote the keys of one code set. */
    fun saveCodeSet(remoteId: String, setId: String, callback: NetworkCallback<JSONObject>) =
            CloudHttp.call(CommonMap.URL_CLOUD_CODE, "rc/codeset/save", JSONObject().put("remoteId", remoteId).put("setId", setId), callback)

    /** Replaces the remote's keys (a universal remote's layout). */
    fun saveKeys(remoteId: String, keys: JSONArray, callback: NetworkCallback<JSONObject>) =
            CloudHttp.call(CommonMap.URL_CLOUD_CODE, "rc/keys/save", JSONObject().put("remoteId", remoteId).put("keys", keys), callback)
}
