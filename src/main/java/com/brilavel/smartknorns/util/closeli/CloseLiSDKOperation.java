package com.brilavel.smartknorns.util.closeli;

import com.brilavel.smartknorns.device.camera.list.CameraSettingTemporaryModel;

public class CloseLiSDKOperation {

    /** Forgets the camera a settings screen was opened for, so no stale camera is shown again. */
    public static void releaseAlertWindow() {
        CameraSettingTemporaryModel.INSTANCE.setCameraModel(null);
    }
}
