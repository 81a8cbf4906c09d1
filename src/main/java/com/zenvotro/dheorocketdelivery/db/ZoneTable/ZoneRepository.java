/*
 * Sits between callers and the zone DAO. It opens the shared zone database once and keeps the DAO
 * and its live list of all zones. Insert and delete-all run on AsyncTask background threads,
 * because Room rejects these calls on the main thread when the database is built without
 * allowMainThreadQueries.
 */
package com.zenvotro.dheorocketdelivery.db.ZoneTable;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class ZoneRepository {

    private ZoneDao zoneDao;
    private LiveData<List<Zone>> allZones;

    public ZoneRepository(Application application) {
        ZoneDatabase database = ZoneDatabase.getInstance(application);
        zoneDao = database.zoneDao();
        allZones = zoneDao.getAllZones();
    }

    public void insert(Zone zone) {
        new InsertZoneAsyncTask(zoneDao).execute(zone);
    }

    public void deleteAllZones() {
        new DeleteAllZonesAsyncTask(zoneDao).execute();
    }

    public LiveData<List<Zone>> getAllZones() {
        return allZones;
    }

    private static class InsertZoneAsyncTask extends AsyncTask<Zone, Void, Void> {
        private ZoneDao zoneDao;

        private InsertZoneAsyncTask(ZoneDao zoneDao) {
            this.zoneDao = zoneDao;
        }

        @Override
        protected Void doInBackground(Zone... zones) {
            // Only zones[0] is saved; insert passes exactly one zone per task.
            zoneDao.insert(zones[0]);
            return null;
        }
    }

    private static class DeleteAllZonesAsyncTask extends AsyncTask<Void, Void, Void> {
        private ZoneDao zoneDao;

        private DeleteAllZonesAsyncTask(ZoneDao zoneDao) {
            this.zoneDao = zoneDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Empties zone_table, after which the live list emits an empty list.
            zoneDao.deleteAllZones();
            return null;
        }
    }

}
