package com.konke.model.room_dao.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ShareDao {

    @Query("SELECT * FROM share WHERE id = :id")
    Share getById(int id);

    @Query("SELECT * FROM share")
    List<Share> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addOrUpdate(Share share);

    @Query("DELETE FROM share")
    void deleteAll();
}
