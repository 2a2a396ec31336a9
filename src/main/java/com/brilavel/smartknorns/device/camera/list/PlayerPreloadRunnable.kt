package com.brilavel.smartknorns.device.camera.list

import android.widget.ImageView
import com.brilavel.smartknorns.device.model.config.CameraListItemBean
import com.v2.clsdk.CameraSdk

/** Fetches a camera's preview off the main thread and shows it in the row. */
class PlayerPreloadRunnable(private val item: CameraListItemBean, private val bgView: ImageView) : Runnable {

    override fun run() {
        val preview = CameraSdk.getPreview(item.cameraInfo!!)
        item.preview = preview
        bgView.post { bgView.setImageBitmap(preview) }
    }
}
