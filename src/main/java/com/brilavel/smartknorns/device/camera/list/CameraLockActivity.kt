package com.brilavel.smartknorns.device.camera.list

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brilavel.smartknorns.widget.InputDialog

/** Sets a camera's video password ("deviceId"): first its initial one, then a new one; closes with the dialog. */
class CameraLockActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialog = InputDialog(this, intent.getStringExtra("deviceId")!!, object : InputDialog.OnClickFinish {
            override fun onFinish() {}
        })
        dialog.setOnDismissListener { finish() }
        dialog.show()
    }

    companion object {
        const val ACTION_CAMERA_LOCK_INIT_IN_SETTING = "com.brilavel.smartknorns.CAMERA_LOCK_INIT_IN_SETTING"
    }
}
