/*
 * Loads the user's feedback entries from the network once, in onCreate, and shows each one as a
 * "time  content" row in a plain list. An empty result puts the "none" text in emptyView; a
 * non-empty one clears it. Tapping a row opens AddSuggestedFeedbackActivity with that entry as the
 * "bean" extra. On failure only a network toast appears and the list stays without an adapter.
 */
package com.brilavel.smartknorns.module.user.feedback_list

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.brilavel.smartknorns.base.RootActivity
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.module.user.suggested_feedback.AddSuggestedFeedbackActivity
import com.konke.model.network.NetworkCallback
import com.konke.model.network.api_operation.UserOperation
import com.konke.model.network.response.GetFeedbackListResponse
import com.seojin.uiot.R

/** The user's feedback, newest first; a tap shows the entry read-only. */
class FeedbackListActivity : RootActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        initCommonHeader(R.string.feedback_history, 1)
        UserOperation.getFeedbackList(this, object : NetworkCallback<GetFeedbackListResponse>() {
            override fun onSuccess(data: GetFeedbackListResponse?) {
                // The response is asserted non-null, so a null body throws here instead of showing
                // the empty message.
                val list = data!!.list
                // The empty view is always rewritten, not hidden: its text is the "none" string
                // for zero entries and "" otherwise.
                findViewById<TextView>(R.id.emptyView).text = if (list.isEmpty()) getString(R.string.feedback_none) else ""
                val listView = findViewById<ListView>(R.id.entryListView)
                listView.adapter = ArrayAdapter(this@FeedbackListActivity, android.R.layout.simple_list_item_1,
                        list.map { "${it.time}  ${it.content}" })
                // Row positions index `list` directly, because the adapter's strings are mapped
                // from it in the same order.
                listView.setOnItemClickListener { _, _, position, _ ->
                    startActivity(Intent(this@FeedbackListActivity, AddSuggestedFeedbackActivity::class.java).putExtra("bean", list[position]))
                }
            }

            // Nothing else changes on failure; the screen has to be reopened to retry.
            override fun onFailed(errorCode: Int, errorMsg: String?) = ToastUtils.showNetworkFailedToast(this@FeedbackListActivity)
        })
    }

    override fun initHongMiHeader() {}

    override fun doReceive(intent: Intent) {}
}
