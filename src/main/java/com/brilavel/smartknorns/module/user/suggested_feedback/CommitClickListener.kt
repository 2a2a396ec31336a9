/*
 * Click handler of the feedback screen's submit button. It collects the trimmed content and
 * contact text and the paths of the picked photos, and sends them with a 1-based question type.
 * The button stays disabled while the request runs and is enabled again only on failure, because
 * success deletes the saved draft and finishes the activity.
 */
package com.brilavel.smartknorns.module.user.suggested_feedback

import android.view.View
import android.widget.EditText
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.util.FileUtil
import com.konke.model.network.NetworkCallback
import com.konke.model.network.api_operation.UserOperation
import com.seojin.uiot.R
import org.json.JSONObject

/** Sends the feedback (content, contact, type, photos); on success drops the draft and closes. */
open class CommitClickListener(private val activity: AddSuggestedFeedbackActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val content = activity.findViewById<EditText>(R.id.contentInputView).text.toString().trim()
        val contact = activity.findViewById<EditText>(R.id.contactInputView).text.toString().trim()
        // The "add photo" tile is dropped, so only real photo paths are sent; an empty grid sends
        // an empty list.
        val photos = activity.mAdapter.list.filter { !it.isDefault }.map { it.filePath }
        // Disabling the button blocks a second submit while the first is still running.
        v.isEnabled = false
        // mCheckedItem is 0-based and the server value is 1-based: the first option, index 0, is
        // sent as type 1.
        UserOperation.addFeedback(activity, content, contact, activity.mCheckedItem + 1, photos, object : NetworkCallback<JSONObject>() {
            override fun onSuccess(data: JSONObject?) {
                // The draft is removed only after the server has accepted the feedback; a failed
                // send keeps it.
                FileUtil.deleteLocal(activity, "feedback", "feedback_input")
                activity.finish()
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                v.isEnabled = true
                ToastUtils.showNetworkFailedToast(activity)
            }
        })
    }
}
