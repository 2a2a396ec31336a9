/*
 * Maps one room_device row: the deviceId key, the same id a shortcut uses, and the roomId it links
 * to, which is null when the link was saved without a room.
 */
package com.brilavel.smartknorns.database.model;

import android.database.Cursor;

import static com.brilavel.smartknorns.database.DatabaseHelper.string;

/** Which room a device is in. */
public class RoomDeviceModel {
    private String deviceId;
    private String roomId;

    public static RoomDeviceModel from(Cursor cursor) {
        RoomDeviceModel model = new RoomDeviceModel();
        model.deviceId = string(cursor, "deviceId");
        model.roomId = string(cursor, "roomId");
        return model;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRoomId() {
        return roomId;
    }
}
