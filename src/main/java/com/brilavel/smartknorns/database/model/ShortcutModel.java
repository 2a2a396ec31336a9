package com.brilavel.smartknorns.database.model;

import android.database.Cursor;

import static com.brilavel.smartknorns.database.DatabaseHelper.string;

/**
 * A device as the home screen lists it. deviceId is the device's own id ("mac#long#short" for a
 * ZigBee node), mainDeviceMac the gateway it hangs off, kind what it is, isOn "open" / "closed".
 */
public class ShortcutModel {
    private String deviceId;
    private String mainDeviceMac;
    private String title;
    private String kind;
    private String isOn;
    /** A mipmap name, or null for the kind's default. */
    private String icon;

    public static ShortcutModel from(Cursor cursor) {
        ShortcutModel model = new ShortcutModel();
        model.deviceId = string(cursor, "deviceId");
        model.mainDeviceMac = string(cursor, "mainDeviceMac");
        model.title = string(cursor, "title");
        model.kind = string(cursor, "kind");
        model.isOn = string(cursor, "isOn");
        model.icon = string(cursor, "icon");
        return model;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMainDeviceMac() {
        return mainDeviceMac;
    }

    public String getTitle() {
        return title;
    }

    public String getKind() {
        return kind;
    }

    public String getIsOn() {
        return isOn;
    }

    public String getIcon() {
        return icon;
    }

    public void setIsOn(String isOn) {
        this.isOn = isOn;
    }
}
