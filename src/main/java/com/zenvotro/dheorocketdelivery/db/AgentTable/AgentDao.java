/*
 * Room access to agent_table: insert replaces the row with the same id, deleteAllAgents empties
 * the table, and getAllAgents returns the rows as LiveData.
 */
package com.zenvotro.dheorocketdelivery.db.AgentTable;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AgentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Agent agent);

    @Query("DELETE FROM agent_table")
    void deleteAllAgents();

    /**
     * Observers receive the rows again whenever agent_table changes.
     */
    @Query("SELECT * FROM agent_table")
    LiveData<List<Agent>> getAllAgents();

}
