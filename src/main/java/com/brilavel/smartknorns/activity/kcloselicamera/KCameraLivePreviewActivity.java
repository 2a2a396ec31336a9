/*
 * Finds the camera by the "deviceId" extra and closes at once when the camera is unknown.
 * Otherwise a CLXPlayerView becomes the content and is prepared and started, a layout with the
 * settings button is inflated on top of it, and the player is released in onDestroy.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.device.camera.list.CameraLockActivity;
import com.brilavel.smartknorns.device.camera.list.CameraSettingTemporaryModel;
import com.brilavel.smartknorns.device.camera.list.CameraSetupActivity;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;
import com.seojin.uiot.R;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.player.CLXPlayerView;

/** Plays the camera "deviceId" full screen, with sound, under a settings button like the camera list's. */
public class KCameraLivePreviewActivity extends AppCompatActivity {
    private CLXPlayerView mPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraInfo camera = CameraListManager.getInstance().getCameraInfo(getIntent().getStringExtra("deviceId"));
        if (camera == null) {
            finish();
            return;
        }
        mPlayerView = new CLXPlayerView(this);
        setContentView(mPlayerView);
        mPlayerView.init(camera.isFishEyeCamera(), false, camera, true);
        mPlayerView.getPlayerController().preparePlayer();
        mPlayerView.getPlayerController().start();
        // Inflated into the content frame after the player so that the settings button lies over
        // the video.
        getLayoutInflater().inflate(R.layout.activity_camera_live_preview, findViewById(android.R.id.content));
        findViewById(R.id.settingsView).setOnClickListener(v -> {
            // the camera's settings once its initial password is confirmed, else the video password
            if (SharedPreferencesUtil.readBoolean(this, "userinfo", "camera_lock_init_is_input_" + camera.getSrcId())) {
                // CameraSetupActivity reads the camera from this shared holder, so it is set
                // before that screen starts.
                CameraSettingTemporaryModel.INSTANCE.setCameraModel(camera);
                startActivity(new Intent(this, CameraSetupActivity.class));
            } else {
                CameraLockActivity.start(this, camera.getSrcId());
            }
        });
    }

    public CLXPlayerView getPlayerView() {
        return mPlayerView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early for an unknown camera.
        if (mPlayerView != null) {
            mPlayerView.getPlayerController().releasePlayer();
        }
    }
}
