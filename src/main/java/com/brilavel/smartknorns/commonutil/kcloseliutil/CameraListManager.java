package com.brilavel.smartknorns.commonutil.kcloseliutil;

import com.v2.clsdk.CameraSdk;
import com.v2.clsdk.model.CameraInfo;

/** The signed-in user's cameras as the SDK knows them. */
public class CameraListManager {
    private static CameraListManager instance;

    public static synchronized CameraListManager getInstance() {
        if (instance == null) {
            instance = new CameraListManager();
        }
        return instance;
    }

    /** null when the SDK does not know the camera (no permission). */
    public CameraInfo getCameraInfo(String srcId) {
        return CameraSdk.getCamera(srcId);
    }
}
