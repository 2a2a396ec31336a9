package com.brilavel.smartknorns.device.model.config

import android.graphics.Bitmap
import com.v2.clsdk.model.CameraInfo
import com.v2.clsdk.player.CLXPlayerView

/** A camera list row: the SDK's camera (null: unknown), its inline player, preview and names. */
class CameraListItemBean(val cameraInfo: CameraInfo?, var playerView: CLXPlayerView?, var preview: Bitmap?,
                         var isPlayer: Boolean, val cameraName: String, val roomName: String)
