/*
 * Room data-access contract for in_shortId_table: insert one row, delete one row by key, clear the
 * table, or observe every row as LiveData.
 */
package com.zenvotro.dheorocketdelivery.db.HubIn;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface InDao {

    /**
     * With REPLACE, inserting a shortId that already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(In in);

    @Delete
    void delete(In in);

    @Query("DELETE FROM in_shortId_table")
    void deleteAllShortId();

    @Query("SELECT * FROM in_shortId_table")
    LiveData<List<In>> getAllShortId();

}
