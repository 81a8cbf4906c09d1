/*
 * Declares the Room database that holds the In table and hands out one process-wide instance of
 * it. The instance is built lazily on the first getInstance call. On a schema version change with
 * no migration, the tables are dropped and rebuilt. When the database file is first created, a
 * callback starts a background task with the instance.
 */
package com.zenvotro.dheorocketdelivery.db.HubIn;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {In.class}, version = 1)
public abstract class InDatabase extends RoomDatabase{

    private static InDatabase instance;

    public abstract InDao inDao();

    // Being synchronized, concurrent first calls build only one instance. Using the application
    // context keeps the database from holding on to a shorter-lived context.
    public static synchronized InDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    InDatabase.class, "in_shortId_table")
                    .fallbackToDestructiveMigration()
                    .addCallback(roomCallback)
                    .build();
        }
        return instance;
    }

    // Room calls this only when it creates the database file, not on later opens.
    private static RoomDatabase.Callback roomCallback = new RoomDatabase.Callback() {
        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            super.onCreate(db);
            new PopulateDbAsyncTask(instance).execute();
        }
    };

    private static class PopulateDbAsyncTask extends AsyncTask<Void, Void, Void> {
        private InDao inDao;

        private PopulateDbAsyncTask(InDatabase inDatabase) {
            inDao = inDatabase.inDao();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

}
