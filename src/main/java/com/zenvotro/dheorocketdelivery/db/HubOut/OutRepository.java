/*
 * Sits between the view model and OutDao. Each write starts a new AsyncTask, which runs the DAO
 * call on a background thread and keeps database work off the main thread. The observable list is
 * fetched once in the constructor and handed to every caller. The tasks are static classes holding
 * only the DAO, so they keep no reference to the repository.
 */
package com.zenvotro.dheorocketdelivery.db.HubOut;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class OutRepository {

    private OutDao outDao;
    private LiveData<List<Out>> allShortId;

    public OutRepository(Application application){
        // getInstance returns the shared database, and its outDao() is cached, so every repository
        // works on the same DAO.
        OutDatabase database = OutDatabase.getInstance(application);
        outDao = database.outDao();
        // Fetched once: Room runs the query while the LiveData is observed and runs it again after
        // each table change, so callers never need to re-query.
        allShortId = outDao.getAllShortId();
    }

    public void insert(Out out){
        new InsertOutAsyncTask(outDao).execute(out);
    }

    public void delete(Out out){
        new DeleteShortIdAsyncTask(outDao).execute(out);
    }

    public void deleteAllShortid(){
        new DeleteAllShortIdAsyncTask(outDao).execute();
    }

    public LiveData<List<Out>> getAllShortId(){
        return allShortId;
    }

    private static class InsertOutAsyncTask extends AsyncTask<Out,Void,Void>{

        private OutDao outDao;

        private InsertOutAsyncTask(OutDao outDao) {
            this.outDao = outDao;
        }

        @Override
        protected Void doInBackground(Out... outs) {
            // Only the first argument is read; insert always passes exactly one Out.
            outDao.insert(outs[0]);
            return null;
        }
    }

    private static class DeleteShortIdAsyncTask extends AsyncTask<Out,Void,Void>{
        private OutDao outDao;

        private DeleteShortIdAsyncTask(OutDao outDao) {
            this.outDao = outDao;
        }

        @Override
        protected Void doInBackground(Out... outs) {
            // Only the first argument is read; delete always passes exactly one Out.
            outDao.delete(outs[0]);
            return null;
        }
    }

    private static class DeleteAllShortIdAsyncTask extends AsyncTask<Out,Void,Void>{
        private OutDao outDao;

        private DeleteAllShortIdAsyncTask(OutDao outDao) {
            this.outDao = outDao;
        }

        @Override
        protected Void doInBackground(Out... outs) {
            // The varargs array is empty here and is not read, since clearing needs no entity.
            outDao.deleteAllShortId();
            return null;
        }
    }


}
