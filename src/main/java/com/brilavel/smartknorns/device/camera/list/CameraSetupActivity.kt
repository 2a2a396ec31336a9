/*
 * Shows the camera held in CameraSettingTemporaryModel; its power switch and video-password entry
 * act on that camera's srcId, so the model must be set before this screen starts.
 */
package com.brilavel.smartknorns.device.camera.list

import android.os.Bundle
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance
import com.seojin.uiot.R

/** A camera's settings (the camera of CameraSettingTemporaryModel): turning it on or off, its video password. */
class CameraSetupActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_setup)
        // With no camera set, the screen closes at once.
        val camera = CameraSettingTemporaryModel.cameraModel ?: return finish()
        findViewById<TextView>(R.id.cameraIdView)!!.text = camera.srcId
        val power = findViewById<Switch>(R.id.cameraPowerView)!!
        // Status 0, 3 or 4 shows the switch off and any other status shows it on. The state is set
        // before the listener is attached, so it does not call setCameraOn.
        power.isChecked = camera.deviceStatus !in listOf(0, 3, 4)
        power.setOnCheckedChangeListener { _, on -> SDKInstance.getInstance().setCameraOn(camera.srcId, on) }
        findViewById<TextView>(R.id.videoPasswordView)!!.setOnClickListener { CameraLockActivity.start(this, camera.srcId) }
        findViewById<TextView>(R.id.backView)!!.setOnClickListener { finish() }
    }
}
