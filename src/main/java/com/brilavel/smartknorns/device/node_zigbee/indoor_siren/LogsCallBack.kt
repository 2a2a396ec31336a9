/*
 * Hands one page of siren logs to the screen's adapter and stops the pull-to-refresh spinner,
 * whether the load succeeds or fails.
 */
package com.brilavel.smartknorns.device.node_zigbee.indoor_siren

import com.brilavel.smartknorns.activity.account.model.AccountInfo
import com.brilavel.smartknorns.commonutil.ToastUtils
import kotlinx.android.synthetic.main.activity_zigbee_control_indoor_siren.*
import org.json.JSONObject

/** One page of the siren's logs into its list. */
class LogsCallBack(private val activity: ZigbeeControlIndoorSirenActivity, private val page: Int) : AccountInfo.CallBack {

    override fun onBackSuccess(resp: Any?) {
        val data = resp as JSONObject
        val logs = data.getJSONArray("logs")
        // An empty page leaves mIsNoData as it was; setPage also clears isLoading.
        if (logs.length() > 0) activity.mIsNoData = false
        activity.mAdapter.setPage(page, data.getInt("pages"), (0 until logs.length()).map { logs.getJSONObject(it) })
        activity.refreshView.isRefreshing = false
    }

    override fun onBackFail(msg: String?) {
        // Clearing isLoading lets the next scroll to the end ask for the same page again, because
        // currentPage is unchanged.
        activity.mAdapter.isLoading = false
        activity.refreshView.isRefreshing = false
        ToastUtils.showNetworkFailedToast(activity)
    }
}
