package com.brilavel.smartknorns.home.model.vo.shortcut;

import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.model.zigbee.XBPlug10A;
import com.brilavel.smartknorns.base.model.zigbee.XBPlug16A;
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

    @Override
    public IDeviceStatic getIDeviceStatic() {
        switch (zigBeeDevice.getNodeType()) {
            case "xbplug10a_zigbee":
                return new XBPlug10A();
            case "xbplug16a_zigbee":
                return new XBPlug16A();
            default:
                return super.getIDeviceStatic();
        }
    }
}
