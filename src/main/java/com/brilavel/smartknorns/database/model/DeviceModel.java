package com.brilavel.smartknorns.database.model;

import android.database.Cursor;

import static com.brilavel.smartknorns.database.DatabaseHelper.string;

/** A device of the signed-in user (a gateway or a camera), as the local store keeps it. */
public class DeviceModel {
    private String mac;
    private String name;
    private String type;
    private String password;

    public static DeviceModel from(Cursor cursor) {
        DeviceModel model = new DeviceModel();
        model.mac = string(cursor, "mac");
        model.name = string(cursor, "name");
        model.type = string(cursor, "type");
        model.password = string(cursor, "password");
        return model;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPassword() {
        return password;
    }
}
