/*
 * Holds one process-wide Room database for Out rows at schema version 2, built lazily on the first
 * getInstance call from the application context. If the stored version differs and no migration is
 * supplied, Room drops and recreates the tables, discarding the saved ids. The builder also
 * registers a callback that runs when the file is first created.
 */
package com.zenvotro.dheorocketdelivery.db.HubOut;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {Out.class}, version = 2, exportSchema = false)
public abstract class OutDatabase extends RoomDatabase {

    private static OutDatabase instance;

    public abstract OutDao outDao();

    // synchronized, so two threads calling this first at the same moment cannot build two
    // databases. The application context is used so the instance holds no Activity.
    public static synchronized OutDatabase getInstance(Context context){
        if (instance == null){
            instance = Room.databaseBuilder(context.getApplicationContext(), OutDatabase.class, "out_shortId_table")
                    .fallbackToDestructiveMigration()
                    .addCallback(roomCallback)
                    .build();
        }
        return instance;
    }

    // Room invokes onCreate only when the database file is first created, not on every open.
    private static RoomDatabase.Callback roomCallback = new RoomDatabase.Callback(){
        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            super.onCreate(db);
            new PopulateDbAsyncTask(instance).execute();
        }
    };

    private static class PopulateDbAsyncTask extends AsyncTask<Void, Void, Void>{
        private OutDao outDao;
        private PopulateDbAsyncTask(OutDatabase db) {
            outDao = db.outDao();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }
}
