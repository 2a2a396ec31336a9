package com.brilavel.smartknorns.activity.kcloselicamera;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.player.CLXPlayerView;

/** Plays the camera "deviceId" full screen, with sound. */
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
    }

    public CLXPlayerView getPlayerView() {
        return mPlayerView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayerView != null) {
            mPlayerView.getPlayerController().releasePlayer();
        }
    }
}
