/*
 * Holds one device_node row as an immutable Serializable value, so it can be put whole into a
 * Bundle. from builds it by reading every column by name from the cursor's current row.
 */
package com.brilavel.smartknorns.database.model;

import android.database.Cursor;

import java.io.Serializable;

import static com.brilavel.smartknorns.database.DatabaseHelper.string;

/** A ZigBee node behind a gateway. */
public class DeviceNodeModel implements Serializable {
    private String deviceMac;
    /**
     * Together with deviceMac this forms the primary key of device_node, so one gateway holds at
     * most one row per long address.
     */
    private String longAddress;
    /**
     * Not part of the key, but part of the node's shortcut id, mac#long#short.
     */
    private String shortAddress;
    private String nodeType;
    private String name;
    private String version;

    public DeviceNodeModel(String deviceMac, String longAddress, String shortAddress, String nodeType, String name, String version) {
        this.deviceMac = deviceMac;
        this.longAddress = longAddress;
        this.shortAddress = shortAddress;
        this.nodeType = nodeType;
        this.name = name;
        this.version = version;
    }

    public static DeviceNodeModel from(Cursor cursor) {
        return new DeviceNodeModel(string(cursor, "deviceMac"), string(cursor, "longAddress"), string(cursor, "shortAddress"),
                string(cursor, "nodeType"), string(cursor, "name"), string(cursor, "version"));
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getLongAddress() {
        return longAddress;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
