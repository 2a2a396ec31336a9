package com.brilavel.smartknorns.module.user.suggested_feedback

/** A tile of the photo grid: a picked photo's path, or (isDefault, empty path) the "add photo" tile. */
data class PhotoData(val filePath: String, val isDefault: Boolean, val time: Long)
