package com.brilavel.smartknorns.home.model.vo.shortcut;

import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;

import java.io.Serializable;

/**
 * A device as the home screen shows it: shortcutMac is the device's own id ("mac#long#short" for a
 * ZigBee node), mainDeviceMac its gateway, kind what it is ("kitpro", "camera", "zigbee", "rc_tv",
 * ...), roomId its room or "". A shared device carries its share id.
 */
public class DeviceShortCutVO implements Serializable {
    private String shortcutMac;
    private String mainDeviceMac;
    private String deviceName;
    private String kind;
    private String roomId = "";
    /** "open" / "closed" */
    private String isOn;
    /** A mipmap name, or null for the kind's default. */
    private String iconName;
    private boolean isShare;
    private int shareId;
    /** The gateway's timer and delay text for the device (TimerAndDelayUtil), once known. */
    private String delay = "";
    private String timer = "";

    public DeviceShortCutVO(String shortcutMac, String mainDeviceMac, String deviceName, String kind) {
        this.shortcutMac = shortcutMac;
        this.mainDeviceMac = mainDeviceMac;
        this.deviceName = deviceName;
        this.kind = kind;
    }

    public String getShortcutMac() {
        return shortcutMac;
    }

    public String getMainDeviceMac() {
        return mainDeviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /** The name as the lists show it. */
    public String getTitle() {
        return deviceName;
    }

    /** The device's own id (a camera's srcId). */
    public String getDeviceMac() {
        return shortcutMac;
    }

    public String getKind() {
        return kind;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getIsOn() {
        return isOn;
    }

    public void setIsOn(String isOn) {
        this.isOn = isOn;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public boolean isShare() {
        return isShare;
    }

    public int getShareId() {
        return shareId;
    }

    /** The device's model; only some kinds have one. */
    public IDeviceStatic getIDeviceStatic() {
        throw new UnsupportedOperationException(kind + " has no static device info");
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public void setShare(int shareId) {
        this.isShare = true;
        this.shareId = shareId;
    }
}
