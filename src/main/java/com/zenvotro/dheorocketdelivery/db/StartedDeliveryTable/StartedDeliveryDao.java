/*
 * Room access interface for started_delivery_table: single-row insert, update and delete matched
 * by primary key, clearing all rows, a LiveData list that re-emits on table changes, and a
 * blocking lookup that returns null when no id matches.
 */
package com.zenvotro.dheorocketdelivery.db.StartedDeliveryTable;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface StartedDeliveryDao {

    @Insert
    void insert(StartedDelivery startedDelivery);

    @Update
    void update(StartedDelivery startedDelivery);

    @Delete
    void delete(StartedDelivery startedDelivery);

    @Query("DELETE FROM started_delivery_table")
    void deleteAllStartedDelivery();

    @Query("SELECT * FROM started_delivery_table")
    LiveData<List<StartedDelivery>> getAllStartedDelivery();

    @Query("SELECT * FROM started_delivery_table WHERE id = :id")
    StartedDelivery findById(int id);
}
