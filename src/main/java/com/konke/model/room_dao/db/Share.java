package com.konke.model.room_dao.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A device another user shares with the signed-in user. deviceId is the shared device's own id
 * ("mac#long#short" for a ZigBee node), plugType its kind or node type.
 */
@Entity(tableName = "share")
public class Share {
    @PrimaryKey
    private int id;
    @NonNull
    private String deviceMac = "";
    @NonNull
    private String deviceId = "";
    private String deviceName;
    private String devicePassword;
    private String plugType;
    private String switchStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @NonNull
    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(@NonNull String deviceMac) {
        this.deviceMac = deviceMac;
    }

    @NonNull
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(@NonNull String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public String getPlugType() {
        return plugType;
    }

    public void setPlugType(String plugType) {
        this.plugType = plugType;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }
}
