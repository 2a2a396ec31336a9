package com.konke.utils.room_dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.konke.model.room_dao.db.Share;
import com.konke.model.room_dao.db.ShareDao;

/** The Room database of shared devices. The screens read it on the main thread. */
@Database(entities = {Share.class}, version = 1, exportSchema = false)
public abstract class RoomDatabaseOperation extends RoomDatabase {
    private static RoomDatabaseOperation instance;
    private static Context instanceContext;

    /** One database for the application (a new application, as in each test, opens its own). */
    public static synchronized RoomDatabaseOperation getInstance(Context context) {
        if (instance == null || instanceContext != context.getApplicationContext()) {
            instanceContext = context.getApplicationContext();
            instance = Room.databaseBuilder(instanceContext, RoomDatabaseOperation.class, "room_dao.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract ShareDao shareDao();
}
