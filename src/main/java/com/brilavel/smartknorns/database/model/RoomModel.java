/*
 * Reads one room row. id is the local autoincrement key, while roomId is the unique text id that
 * the DAOs and room_device use.
 */
package com.brilavel.smartknorns.database.model;

import android.database.Cursor;

import static com.brilavel.smartknorns.database.DatabaseHelper.string;

/** A room; roomType 98 is the default room. */
public class RoomModel {
    private int id;
    private String roomId;
    private String name;
    private int roomType;

    public static RoomModel from(Cursor cursor) {
        RoomModel model = new RoomModel();
        model.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        model.roomId = string(cursor, "roomId");
        model.name = string(cursor, "name");
        // getInt gives 0 for a null roomType, so a room stored without a type reads as type 0, not
        // 98.
        model.roomType = cursor.getInt(cursor.getColumnIndexOrThrow("roomType"));
        return model;
    }

    public int getId() {
        return id;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRoomType() {
        return roomType;
    }
}
