/*
 * Opens one SQLite file, smartknorns.db at version 1, and creates the six tables on first open. It
 * offers generic helpers the DAOs build on: replaceAll rewrites a table from JSON, query and
 * queryFirst map rows through a RowMapper, and string reads a column by name. Every helper goes
 * through getDatabase, which keeps one helper per application context.
 */
package com.brilavel.smartknorns.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The local store: the signed-in user's account, rooms, devices, ZigBee nodes and shortcuts. */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String USER = "user";
    public static final String ROOM = "room";
    public static final String DEVICE = "device";
    public static final String DEVICE_NODE = "device_node";
    public static final String ROOM_DEVICE = "room_device";
    public static final String SHORTCUT = "shortcut";

    private static DatabaseHelper instance;
    /**
     * The application context the instance was built for. It is compared by identity to tell when
     * a different application is asking.
     */
    private static Context instanceContext;

    /** One database for the application (a new application, as in each test, opens its own). */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        // Comparing against the application context, not the caller's own context, lets every
        // activity of one app share the helper.
        if (instance == null || instanceContext != context.getApplicationContext()) {
            instanceContext = context.getApplicationContext();
            instance = new DatabaseHelper(instanceContext);
        }
        return instance.getWritableDatabase();
    }

    private DatabaseHelper(Context context) {
        super(context, "smartknorns.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // device_node is keyed by gateway MAC plus long address, and room_device and shortcut are
        // keyed by deviceId. So replace() on those tables overwrites the earlier row with the same
        // key.
        db.execSQL("CREATE TABLE user (userid TEXT PRIMARY KEY, account TEXT, mobilenum TEXT, nickname TEXT)");
        db.execSQL("CREATE TABLE room (id INTEGER PRIMARY KEY AUTOINCREMENT, roomId TEXT UNIQUE, name TEXT, roomType INTEGER)");
        db.execSQL("CREATE TABLE device (mac TEXT PRIMARY KEY, name TEXT, type TEXT, password TEXT)");
        db.execSQL("CREATE TABLE device_node (deviceMac TEXT, longAddress TEXT, shortAddress TEXT, nodeType TEXT,"
                + " name TEXT, version TEXT, PRIMARY KEY (deviceMac, longAddress))");
        db.execSQL("CREATE TABLE room_device (deviceId TEXT PRIMARY KEY, roomId TEXT)");
        db.execSQL("CREATE TABLE shortcut (deviceId TEXT PRIMARY KEY, mainDeviceMac TEXT, title TEXT, kind TEXT, isOn TEXT,"
                + " icon TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Replaces a table's rows with the objects of a JSON array; keys name the columns. */
    public static void replaceAll(Context context, String table, JSONArray rows) throws JSONException {
        SQLiteDatabase db = getDatabase(context);
        db.beginTransaction();
        try {
            // The delete and the inserts share one transaction. If any row fails, for example a
            // non-object element or an unknown column, endTransaction without success rolls back
            // and the old rows stay.
            db.delete(table, null, null);
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ContentValues values = new ContentValues();
                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Every value is stored as a string. getString turns the JSON number 98 into
                    // "98", which SQLite's INTEGER affinity on roomType stores as the number 98
                    // again.
                    values.put(key, row.getString(key));
                }
                db.insertOrThrow(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Maps one row of a cursor to a model. */
    public interface RowMapper<T> {
        T map(Cursor cursor);
    }

    public static <T> List<T> query(Context context, String table, String selection, String[] args, RowMapper<T> mapper) {
        List<T> list = new ArrayList<>();
        // try-with-resources closes the cursor even if the mapper throws. A null selection returns
        // every row.
        try (Cursor cursor = getDatabase(context).query(table, null, selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(mapper.map(cursor));
            }
        }
        return list;
    }

    public static <T> T queryFirst(Context context, String table, String selection, String[] args, RowMapper<T> mapper) {
        List<T> list = query(context, table, selection, args, mapper);
        // Returns null when nothing matches. With several matches the first in cursor order wins,
        // since no ORDER BY is given.
        return list.isEmpty() ? null : list.get(0);
    }

    public static String string(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
