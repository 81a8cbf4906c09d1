/*
 * Holds one Room database of Agent rows for the whole process, created lazily and shared through
 * agentDao.
 */
package com.zenvotro.dheorocketdelivery.db.AgentTable;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Agent.class}, version = 1)
public abstract class AgentDatabase extends RoomDatabase {

    private static AgentDatabase instance;

    public abstract AgentDao agentDao();

    public static synchronized AgentDatabase getInstance(Context context) {
        if (instance == null) {
            // Built on the application context so that no activity is held. When the version
            // changes, the destructive fallback drops the stored agents instead of migrating them.
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    AgentDatabase.class, "agent_table")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }

}
