/*
 * Reads rooms from the local store: all of them, by text id or by type, each row mapped with
 * RoomModel.from.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.DatabaseHelper;
import com.brilavel.smartknorns.database.model.RoomModel;

import java.util.List;

public class RoomDao {

    public static List<RoomModel> getAllRooms(Context context) {
        return DatabaseHelper.query(context, DatabaseHelper.ROOM, null, null, RoomModel::from);
    }

    public static RoomModel findRoomByRoomId(Context context, String roomId) {
        return DatabaseHelper.queryFirst(context, DatabaseHelper.ROOM, "roomId = ?", new String[]{roomId}, RoomModel::from);
    }

    /** The first room of a type; 98 is the default room. */
    public static RoomModel findRoomByRoomType(Context context, int roomType) {
        // The type is passed as text. SQLite applies the INTEGER affinity of roomType before
        // comparing, so "98" matches rows stored as 98.
        return DatabaseHelper.queryFirst(context, DatabaseHelper.ROOM, "roomType = ?",
                new String[]{String.valueOf(roomType)}, RoomModel::from);
    }
}
