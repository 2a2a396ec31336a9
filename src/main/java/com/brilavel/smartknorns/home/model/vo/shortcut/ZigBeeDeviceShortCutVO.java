/*
 * Wraps a ZigBee node record as a home-screen shortcut whose kind is always "zigbee". The node's
 * type string decides the device state and the static device model; the icon comes from the chosen
 * icon name, with a light-bulb fallback. getDeviceCore hands out getIDeviceStatic as a lambda, so
 * each use of that core builds a fresh model instead of reusing a cached one. The scene panel's
 * buttons are requested from SceneManager by the shortcut's own id, and the result goes straight
 * to the caller's callback.
 */
package com.brilavel.smartknorns.home.model.vo.shortcut;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.model.zigbee.XBPlug10A;
import com.brilavel.smartknorns.base.model.zigbee.XBPlug16A;
import com.brilavel.smartknorns.base.model.zigbee.ZigBeeNode;
import com.brilavel.smartknorns.util.CommonUtil;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.home.model.vo.status.DeviceStatus;
import com.brilavel.smartknorns.home.model.vo.status.PlugStatus;
import com.seojin.uiot.R;

/** A ZigBee node's shortcut; its node says what kind of node it is. */
public class ZigBeeDeviceShortCutVO extends DeviceShortCutVO {
    /**
     * The node record, set once in the constructor; its getNodeType drives both getDeviceStatus
     * and getIDeviceStatic.
     */
    private final DeviceNodeModel zigBeeDevice;

    public ZigBeeDeviceShortCutVO(String shortcutMac, String mainDeviceMac, String deviceName, DeviceNodeModel zigBeeDevice) {
        super(shortcutMac, mainDeviceMac, deviceName, "zigbee");
        this.zigBeeDevice = zigBeeDevice;
    }

    public DeviceNodeModel getZigBeeDevice() {
        return zigBeeDevice;
    }

    /** The chosen icon, or the light bulb. */
    public int getDeviceIcon(Context context) {
        // A result of 0 means no mipmap was resolved for the icon name, and the next line falls
        // back to the light bulb.
        int icon = CommonUtil.getMipmapResourceByName(context, getIconName());
        return icon != 0 ? icon : R.mipmap.ic_common_light_bulb;
    }

    /** The panel's buttons that scenes are bound to. */
    public void getScenePanelList(Context context, DeviceCore.IDeviceManagerCallback callback) {
        SceneManager.getInstance(context).getScenePanelButtons(getShortcutMac(), callback);
    }

    public DeviceCore getDeviceCore() {
        // The lambda defers to getIDeviceStatic, so every call through the returned core creates a
        // new model object.
        return this::getIDeviceStatic;
    }

    /** Plugs and wall switches are on or off; other nodes have no state here. */
    public DeviceStatus getDeviceStatus() {
        String type = zigBeeDevice.getNodeType();
        // Type "xbplug16a_zigbee" matches the prefix and gives PlugStatus(true) only when isOn is
        // "open"; "closed", any other value or null gives false, because "open".equals is
        // null-safe.
        return type.startsWith("xbplug") || type.equals("dimmerswitch_zigbee") ? new PlugStatus("open".equals(getIsOn())) : new DeviceStatus();
    }

    @Override
    public IDeviceStatic getIDeviceStatic() {
        // Only the two plug types get dedicated models; every other type, including
        // "dimmerswitch_zigbee", becomes a generic ZigBeeNode that carries the type string.
        switch (zigBeeDevice.getNodeType()) {
            case "xbplug10a_zigbee":
                return new XBPlug10A();
            case "xbplug16a_zigbee":
                return new XBPlug16A();
            default:
                return new ZigBeeNode(zigBeeDevice.getNodeType());
        }
    }
}
