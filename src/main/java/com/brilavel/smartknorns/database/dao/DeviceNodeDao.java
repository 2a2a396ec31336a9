/*
 * Reads ZigBee node rows, either one by its gateway MAC and long address key or all nodes that
 * have no shortcut yet.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.DatabaseHelper;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;

import java.util.List;

public class DeviceNodeDao {

    public static DeviceNodeModel getNode(Context context, String deviceMac, String longAddress) {
        return DatabaseHelper.queryFirst(context, DatabaseHelper.DEVICE_NODE, "deviceMac = ? AND longAddress = ?",
                new String[]{deviceMac, longAddress}, DeviceNodeModel::from);
    }

    /** The nodes that the user's gateways have joined and that have no shortcut (home entry) yet. */
    public static List<DeviceNodeModel> getNodesWithoutShortcut(Context context) {
        // A node matches a shortcut only through the joined id mac#long#short. A node A1 / L / 12
        // is left out only if a shortcut "A1#L#12" exists, so a changed short address lists it
        // again.
        return DatabaseHelper.query(context, DatabaseHelper.DEVICE_NODE, "deviceMac || '#' || longAddress || '#' || shortAddress"
                + " NOT IN (SELECT deviceId FROM " + DatabaseHelper.SHORTCUT + ")", null, DeviceNodeModel::from);
    }
}
