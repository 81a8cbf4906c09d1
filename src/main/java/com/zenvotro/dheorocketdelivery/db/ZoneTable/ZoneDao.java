/*
 * Declares the Room operations on zone_table: an insert that replaces on conflict, a full delete
 * and a live list of every zone.
 */
package com.zenvotro.dheorocketdelivery.db.ZoneTable;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ZoneDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Zone zone);

    @Query("DELETE FROM zone_table")
    void deleteAllZones();

    /**
     * Room re-runs this query whenever zone_table changes, so observers see inserts and deletes
     * without calling it again.
     */
    @Query("SELECT * FROM zone_table")
    LiveData<List<Zone>> getAllZones();

}
