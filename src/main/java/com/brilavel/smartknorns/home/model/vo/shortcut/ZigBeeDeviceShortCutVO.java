package com.brilavel.smartknorns.home.model.vo.shortcut;

import com.brilavel.smartknorns.database.model.DeviceNodeModel;

/** A ZigBee node's shortcut; its node says what kind of node it is. */
public class ZigBeeDeviceShortCutVO extends DeviceShortCutVO {
    private final DeviceNodeModel zigBeeDevice;

    public ZigBeeDeviceShortCutVO(String shortcutMac, String mainDeviceMac, String deviceName, DeviceNodeModel zigBeeDevice) {
        super(shortcutMac, mainDeviceMac, deviceName, "zigbee");
        this.zigBeeDevice = zigBeeDevice;
    }

    public DeviceNodeModel getZigBeeDevice() {
        return zigBeeDevice;
    }
}
