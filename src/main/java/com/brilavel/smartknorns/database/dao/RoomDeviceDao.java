package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.DatabaseHelper;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;

public class RoomDeviceDao {

    /** The device's room link, or null when the device is in no room. */
    public static RoomDeviceModel findByDeviceId(Context context, String deviceId) {
        return DatabaseHelper.queryFirst(context, DatabaseHelper.ROOM_DEVICE, "deviceId = ?", new String[]{deviceId},
                RoomDeviceModel::from);
    }
}
