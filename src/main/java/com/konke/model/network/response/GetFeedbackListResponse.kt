package com.konke.model.network.response

import java.io.Serializable

/** The user's feedback entries. */
class GetFeedbackListResponse(val list: List<FeedbackList>) {

    /** reportType 1: function, 2: device; adjunct: a JSON array of the photos. */
    class FeedbackList(val reportType: Int, val contactInfo: String?, val content: String?, val adjunct: String?, val time: String?) : Serializable
}
