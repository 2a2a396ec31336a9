package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.DatabaseHelper;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;

public class DeviceNodeDao {

    public static DeviceNodeModel getNode(Context context, String deviceMac, String longAddress) {
        return DatabaseHelper.queryFirst(context, DatabaseHelper.DEVICE_NODE, "deviceMac = ? AND longAddress = ?",
                new String[]{deviceMac, longAddress}, DeviceNodeModel::from);
    }
}
