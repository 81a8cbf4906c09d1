/*
 * Runs StartedDeliveryDao writes off the calling thread and exposes the table's rows as LiveData.
 * The constructor obtains the database through StartedDeliveryDatabase.getInstance, takes its DAO
 * and fetches the observable list once. Each write method starts a new AsyncTask that carries only
 * the DAO, and the task performs the single DAO call in doInBackground. Writes give no result or
 * error back to the caller. Observers see their effect through the LiveData, which Room refreshes
 * after each change.
 */
package com.zenvotro.dheorocketdelivery.db.StartedDeliveryTable;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class StartedDeliveryRepository {
    private StartedDeliveryDao startedDeliveryDao;
    private LiveData<List<StartedDelivery>> allStartedDelivery;
    private List<StartedDelivery> startedDelivery;


    public StartedDeliveryRepository(Application application) {

        StartedDeliveryDatabase database = StartedDeliveryDatabase.getInstance(application);
        startedDeliveryDao = database.startedDeliveryDao();
        // The LiveData is requested once here and reused, so every caller of getAllStartedDelivery
        // observes the same instance.
        allStartedDelivery = startedDeliveryDao.getAllStartedDelivery();
    }
    public void insert(StartedDelivery startedDelivery) {
        // Returns immediately, and the row is written later on a background thread. A caller must
        // not expect the row to be readable right after this call.
        new InsertStartedDeliveryAsyncTask(startedDeliveryDao).execute(startedDelivery);
    }
    public void update(StartedDelivery startedDelivery) {
        new UpdateStartedDeliveryAsyncTask(startedDeliveryDao).execute(startedDelivery);

    }
    public void delete(StartedDelivery startedDelivery) {
        new DeleteStartedDeliveryAsyncTask(startedDeliveryDao).execute(startedDelivery);

    }
    public void deleteAllStartedDelivery() {
        // No argument is passed, and the task's doInBackground ignores its empty array.
        new DeleteAllStartedDeliveryAsyncTask(startedDeliveryDao).execute();

    }

    public LiveData<List<StartedDelivery>> getAllStartedDelivery() {
        return allStartedDelivery;
    }

    /**
     * Declared static so a task holds only the DAO and not the enclosing repository while it runs.
     */
    private static class InsertStartedDeliveryAsyncTask extends AsyncTask<StartedDelivery,Void,Void>{
        private StartedDeliveryDao startedDeliveryDao;

        private InsertStartedDeliveryAsyncTask(StartedDeliveryDao startedDeliveryDao){

            this.startedDeliveryDao = startedDeliveryDao;
        }
        @Override
        protected Void doInBackground(StartedDelivery... startedDeliveries) {
            // Only the first element is written, so calling execute with several objects would
            // silently drop all but one.
            startedDeliveryDao.insert(startedDeliveries[0]);
            return null;
        }
    }
    private static class UpdateStartedDeliveryAsyncTask extends AsyncTask<StartedDelivery,Void,Void>{
        private StartedDeliveryDao startedDeliveryDao;

        private UpdateStartedDeliveryAsyncTask(StartedDeliveryDao startedDeliveryDao){

            this.startedDeliveryDao = startedDeliveryDao;
        }
        @Override
        protected Void doInBackground(StartedDelivery... startedDeliveries) {
            startedDeliveryDao.update(startedDeliveries[0]);
            return null;
        }
    }
    private static class DeleteStartedDeliveryAsyncTask extends AsyncTask<StartedDelivery,Void,Void>{
        private StartedDeliveryDao startedDeliveryDao;

        private DeleteStartedDeliveryAsyncTask(StartedDeliveryDao startedDeliveryDao){

            this.startedDeliveryDao = startedDeliveryDao;
        }
        @Override
        protected Void doInBackground(StartedDelivery... startedDeliveries) {
            startedDeliveryDao.delete(startedDeliveries[0]);
            return null;
        }
    }
    private static class DeleteAllStartedDeliveryAsyncTask extends AsyncTask<StartedDelivery,Void,Void>{
        private StartedDeliveryDao startedDeliveryDao;

        private DeleteAllStartedDeliveryAsyncTask(StartedDeliveryDao startedDeliveryDao){

            this.startedDeliveryDao = startedDeliveryDao;
        }
        @Override
        protected Void doInBackground(StartedDelivery... startedDeliveries) {
            // The whole table is cleared through one DAO call, whatever arguments the task was
            // given.
            startedDeliveryDao.deleteAllStartedDelivery();
            return null;
        }
    }

}
