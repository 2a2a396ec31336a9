package com.brilavel.smartknorns.module.user.suggested_feedback

import java.io.Serializable

/** The unsent feedback kept as a draft: questionType is 1-based, imags holds every tile's path. */
class FeedbackInputLocal(val content: String, val imags: List<String>, val questionType: Int, val contact: String) : Serializable
