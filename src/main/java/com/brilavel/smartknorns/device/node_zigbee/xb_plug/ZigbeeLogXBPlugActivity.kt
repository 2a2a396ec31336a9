/*
 * Fetches the plug's logs once, when the screen opens, and lists each one as "time  content", or
 * shows an empty-list message when there are none.
 */
package com.brilavel.smartknorns.device.node_zigbee.xb_plug

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.brilavel.smartknorns.activity.account.model.AccountInfo
import com.brilavel.smartknorns.base.RootActivity
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.seojin.uiot.R
import org.json.JSONObject

/** The plug's logs from the cloud ("deviceId" = "mac#long", "shareId"), newest first. */
class ZigbeeLogXBPlugActivity : RootActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        initCommonHeader(R.string.zigbee_logs_title, 1)
        // The deviceId extra is passed on as is, and shareId is 0 when its extra is absent.
        AccountInfo.getInstance().getReportLog(this, intent.getIntExtra("shareId", 0), null,
                intent.getStringExtra("deviceId"), 1, 100, object : AccountInfo.CallBack {
            override fun onBackSuccess(resp: Any?) {
                val logs = (resp as JSONObject).getJSONArray("logs")
                // Each log joins its "time" and "content" with two spaces; a log missing either
                // field throws JSONException.
                val rows = (0 until logs.length()).map { logs.getJSONObject(it).let { log -> log.getString("time") + "  " + log.getString("content") } }
                // The empty view's text is cleared when there are rows, so it shows only for an
                // empty list.
                findViewById<TextView>(R.id.emptyView).text = if (rows.isEmpty()) getString(R.string.zigbee_logs_none) else ""
                findViewById<ListView>(R.id.entryListView).adapter = ArrayAdapter(this@ZigbeeLogXBPlugActivity, android.R.layout.simple_list_item_1, rows)
            }

            // On failure only a toast shows, and the list gets no adapter.
            override fun onBackFail(msg: String?) {
                ToastUtils.showNetworkFailedToast(this@ZigbeeLogXBPlugActivity)
            }
        })
    }

    override fun initHongMiHeader() {}

    override fun doReceive(intent: Intent) {}
}
