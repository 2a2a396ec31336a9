package com.brilavel.smartknorns.database.model;

/** A device of the signed-in user, as the local store keeps it. */
public class DeviceModel {
    private String mac;
    private String name;
    private String type;
    private String password;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
