/*
 * Builds and hands out a single Room database per process that holds zone_table, using a lazily
 * created, synchronized singleton.
 */
package com.zenvotro.dheorocketdelivery.db.ZoneTable;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Zone.class}, version = 1)
public abstract class ZoneDatabase extends RoomDatabase {

    private static ZoneDatabase instance;

    public abstract ZoneDao zoneDao();

    public static synchronized ZoneDatabase getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the singleton keeps no short-lived context. On a
            // version change with no migration, fallbackToDestructiveMigration drops every stored
            // zone.
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    ZoneDatabase.class, "zone_table")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }

}
