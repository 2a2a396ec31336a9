/*
 * Looks up one device row by its MAC primary key through DatabaseHelper.queryFirst and maps it
 * with DeviceModel.from.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.DatabaseHelper;
import com.brilavel.smartknorns.database.model.DeviceModel;

public class DeviceDao {

    /** The user's device with this MAC, or null. */
    public static DeviceModel getDeviceByMac(Context context, String mac) {
        return DatabaseHelper.queryFirst(context, DatabaseHelper.DEVICE, "mac = ?", new String[]{mac}, DeviceModel::from);
    }
}
