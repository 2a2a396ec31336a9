/*
 * Hides a camera row's loading spinner whenever the SDK player reports a state change, whatever
 * that state is.
 */
package com.brilavel.smartknorns.device.camera.list

import android.view.View
import android.widget.ProgressBar
import com.v2.clsdk.model.CameraInfo
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import com.v2.clsdk.player.PlayerStateDelegate

/** Ends a row's loading once its player plays, fails or is released. */
class CameraPlayerStateDelegate(private val cameraInfo: CameraInfo, private val controller: CLXPlayerController,
                                private val loadingView: ProgressBar, private val isOffline: Boolean,
                                private val isSleep: Boolean, private val playerView: CLXPlayerView) : PlayerStateDelegate {

    override fun onPlayerStateChanged(state: Int) {
        // post runs the change on the UI thread, where view changes must happen, whichever thread
        // reports the state.
        loadingView.post { loadingView.visibility = View.GONE }
    }
}
