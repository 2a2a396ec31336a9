package com.brilavel.smartknorns.device.camera.list

import com.v2.clsdk.model.CameraInfo

/** The camera CameraSetupActivity is opened for. */
object CameraSettingTemporaryModel {
    var cameraModel: CameraInfo? = null
}
