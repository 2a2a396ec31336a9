package com.brilavel.smartknorns.device.camera.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brilavel.smartknorns.event.DeviceConfigSuccessEvent
import com.brilavel.smartknorns.widget.InputDialog
import org.greenrobot.eventbus.EventBus

/** Sets a camera's video password ("deviceId"): first its initial one, then a new one; closes with the dialog. */
class CameraLockActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialog = InputDialog(this, intent.getStringExtra("deviceId")!!, object : InputDialog.OnClickFinish {
            // the camera list reloads; the camera's row can now play inline and open its settings
            override fun onFinish() = EventBus.getDefault().post(DeviceConfigSuccessEvent(1))
        })
        dialog.setOnDismissListener { finish() }
        dialog.show()
    }

    companion object {
        const val ACTION_CAMERA_LOCK_INIT_IN_SETTING = "com.brilavel.smartknorns.CAMERA_LOCK_INIT_IN_SETTING"

        /** Opens this screen for the camera [srcId] as the camera list's settings icon does. */
        @JvmStatic
        fun start(context: Context, srcId: String) = context.startActivity(Intent(context, CameraLockActivity::class.java)
            .setAction(ACTION_CAMERA_LOCK_INIT_IN_SETTING).putExtra("deviceId", srcId))
    }
}
