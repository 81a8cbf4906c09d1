/*
 * Sits between callers and the Room DAO. It gets the DAO from the shared InDatabase, fetches the
 * observable list of all rows once, and hands that same LiveData to every caller. Each write
 * starts a new AsyncTask, so the database work runs off the calling thread and the method returns
 * before the write finishes.
 */
package com.zenvotro.dheorocketdelivery.db.HubIn;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class InRepository {

    private InDao inDao;
    private LiveData<List<In>> allShortId;

    public InRepository(Application application) {
        InDatabase database = InDatabase.getInstance(application);
        inDao = database.inDao();
        // Fetching the list once here means every getAllShortId call returns the same LiveData,
        // whose contents refresh on each table change.
        allShortId = inDao.getAllShortId();
    }

    public void insert(In in) {
        new InsertInAsyncTask(inDao).execute(in);
    }

    public void delete(In in) {
        new DeleteShortIdAsyncTask(inDao).execute(in);
    }

    public void deleteAllShortid() {
        // No argument is passed, because the task ignores its parameter array and clears the whole
        // table.
        new DeleteAllShortIdAsyncTask(inDao).execute();
    }

    public LiveData<List<In>> getAllShortId() {
        return allShortId;
    }

    /**
     * These tasks are static nested classes, so they hold only the DAO and not the repository.
     */
    private static class InsertInAsyncTask extends AsyncTask<In, Void, Void> {
        private InDao inDao;

        private InsertInAsyncTask(InDao inDao) {
            this.inDao = inDao;
        }

        @Override
        protected Void doInBackground(In... ins) {
            // Only the first argument is used. Any others passed to execute are ignored.
            inDao.insert(ins[0]);
            return null;
        }
    }

    private static class DeleteShortIdAsyncTask extends AsyncTask<In, Void, Void> {
        private InDao inDao;

        private DeleteShortIdAsyncTask(InDao inDao) {
            this.inDao = inDao;
        }

        @Override
        protected Void doInBackground(In... ins) {
            inDao.delete(ins[0]);
            return null;
        }
    }

    private static class DeleteAllShortIdAsyncTask extends AsyncTask<In, Void, Void> {
        private InDao inDao;

        private DeleteAllShortIdAsyncTask(InDao inDao) {
            this.inDao = inDao;
        }

        @Override
        protected Void doInBackground(In... ins) {
            inDao.deleteAllShortId();
            return null;
        }
    }

}
