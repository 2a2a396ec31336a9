// Stand-in for the Closeli camera SDK: a camera the account can see.
package com.v2.clsdk.model;

public class CameraInfo {
    private final String srcId;
    private final String model;
    private boolean online;
    private int deviceStatus;
    private boolean fishEyeCamera;

    public CameraInfo(String srcId, String model) {
        this.srcId = srcId;
        this.model = model;
    }

    public String getSrcId() {
        return srcId;
    }

    public String getModel() {
        return model;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /** 0, 3 and 4: turned off; 1: on. */
    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public boolean isFishEyeCamera() {
        return fishEyeCamera;
    }

    public void setFishEyeCamera(boolean fishEyeCamera) {
        this.fishEyeCamera = fishEyeCamera;
    }
}
