/*
 * Room access contract for out_shortId_table: a replacing insert, a delete by primary key, a clear
 * of every row, and an observable list of all rows that refreshes when the table changes.
 */
package com.zenvotro.dheorocketdelivery.db.HubOut;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface OutDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Out out);

    @Delete
    void delete(Out out);

    @Query("DELETE FROM out_shortId_table")
    void deleteAllShortId();

    @Query("SELECT * FROM out_shortId_table")
    LiveData<List<Out>> getAllShortId();


}
