/*
 * Hands the screens one shared object that passes listener registration and camera power changes
 * straight to static CameraSdk calls. It keeps no state beyond its lazily made instance.
 */
package com.brilavel.smartknorns.commonutil.kcloseliutil;

import com.v2.clsdk.CameraSdk;
import com.v3.clsdk.protocol.OnCameraMessageListener;

/** What the screens ask of the camera SDK. */
public class SDKInstance {
    private static SDKInstance instance;

    /**
     * Synchronized, so two threads asking at once get the same object.
     */
    public static synchronized SDKInstance getInstance() {
        if (instance == null) {
            instance = new SDKInstance();
        }
        return instance;
    }

    public void registerCameraMessageListener(OnCameraMessageListener listener) {
        CameraSdk.registerListener(listener);
    }

    public void unregisterCameraMessageListener(OnCameraMessageListener listener) {
        CameraSdk.unregisterListener(listener);
    }

    /** Turns a camera on (1) or off (4). */
    public void setCameraOn(String srcId, boolean on) {
        CameraSdk.setDeviceStatus(srcId, on ? 1 : 4);
    }
}
