/*
 * Keeps the shortcut table and the room_device link table in step. Adding writes the shortcut row,
 * then saveDeviceEdit sets the title and icon and links the device to a room. Deleting removes
 * both rows, and the other methods change only the title or the on/off state. Each write runs on
 * its own, with no shared transaction.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.ContentValues;
import android.content.Context;

import com.brilavel.smartknorns.database.DatabaseHelper;
import com.brilavel.smartknorns.database.model.ShortcutModel;

import java.util.List;

public class ShortcutDao {

    public static List<ShortcutModel> getAllShortcuts(Context context) {
        return DatabaseHelper.query(context, DatabaseHelper.SHORTCUT, null, null, ShortcutModel::from);
    }

    public static ShortcutModel getShortCutModelByDeviceId(Context context, String deviceId) {
        return DatabaseHelper.queryFirst(context, DatabaseHelper.SHORTCUT, "deviceId = ?", new String[]{deviceId},
                ShortcutModel::from);
    }

    public static void renameShortcut(Context context, String deviceId, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        // Changes nothing if the deviceId has no shortcut row, and the room link is left as it is.
        DatabaseHelper.getDatabase(context).update(DatabaseHelper.SHORTCUT, values, "deviceId = ?", new String[]{deviceId});
    }

    /** A new device of the user, in a room. */
    public static void addShortcut(Context context, String deviceId, String mainDeviceMac, String title, String kind, String roomId) {
        ContentValues values = new ContentValues();
        values.put("deviceId", deviceId);
        values.put("mainDeviceMac", mainDeviceMac);
        values.put("title", title);
        values.put("kind", kind);
        values.put("isOn", "open");
        // replace() swaps out any row with the same deviceId, so re-adding a device resets it to
        // "open" with no icon.
        DatabaseHelper.getDatabase(context).replace(DatabaseHelper.SHORTCUT, null, values);
        // This second step writes the same title, sets the icon to null and creates or replaces
        // the room link. A null roomId still leaves a link row whose roomId is null.
        saveDeviceEdit(context, deviceId, title, null, roomId);
    }

    /** Stores an edited device: its name, icon and room. */
    public static void saveDeviceEdit(Context context, String deviceId, String title, String icon, String roomId) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        // A null icon clears any earlier one, so callers must pass the current icon to keep it.
        values.put("icon", icon);
        DatabaseHelper.getDatabase(context).update(DatabaseHelper.SHORTCUT, values, "deviceId = ?", new String[]{deviceId});
        ContentValues link = new ContentValues();
        link.put("deviceId", deviceId);
        link.put("roomId", roomId);
        // replace keeps a single link per device, moving it to the new room.
        DatabaseHelper.getDatabase(context).replace(DatabaseHelper.ROOM_DEVICE, null, link);
    }

    /** Drops the device's shortcut and its room link. */
    public static void deleteShortcut(Context context, String deviceId) {
        DatabaseHelper.getDatabase(context).delete(DatabaseHelper.SHORTCUT, "deviceId = ?", new String[]{deviceId});
        DatabaseHelper.getDatabase(context).delete(DatabaseHelper.ROOM_DEVICE, "deviceId = ?", new String[]{deviceId});
    }

    /** Stores the shortcut's on / off state. */
    public static void updateShortcut(Context context, ShortcutModel shortcut) {
        ContentValues values = new ContentValues();
        values.put("isOn", shortcut.getIsOn());
        DatabaseHelper.getDatabase(context).update(DatabaseHelper.SHORTCUT, values, "deviceId = ?",
                new String[]{shortcut.getDeviceId()});
    }
}
