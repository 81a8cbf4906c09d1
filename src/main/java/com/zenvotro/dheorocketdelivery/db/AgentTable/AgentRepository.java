/*
 * Wraps the agent DAO so callers can save agents and clear the table without blocking the calling
 * thread, and hands out one shared live list of all agents. The constructor fetches the DAO and
 * the list once. insert and deleteAllAgents each start a new background task that holds its own
 * DAO reference.
 */
package com.zenvotro.dheorocketdelivery.db.AgentTable;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class AgentRepository {

    private AgentDao agentDao;
    private LiveData<List<Agent>> allAgents;

    public AgentRepository(Application application) {
        AgentDatabase database = AgentDatabase.getInstance(application);
        agentDao = database.agentDao();
        // Fetched once here, so every call to getAllAgents returns this same LiveData instance.
        allAgents = agentDao.getAllAgents();
    }

    public void insert(Agent agent) {
        new InsertAgentAsyncTask(agentDao).execute(agent);
    }

    public void deleteAllAgents() {
        new DeleteAllAgentsAsyncTask(agentDao).execute();
    }

    public LiveData<List<Agent>> getAllAgents() {
        return allAgents;
    }

    private static class InsertAgentAsyncTask extends AsyncTask<Agent, Void, Void> {
        private AgentDao agentDao;

        private InsertAgentAsyncTask(AgentDao agentDao) {
            this.agentDao = agentDao;
        }

        @Override
        protected Void doInBackground(Agent... agents) {
            // Only the first argument is written; insert always calls execute with exactly one
            // agent.
            agentDao.insert(agents[0]);
            return null;
        }
    }

    private static class DeleteAllAgentsAsyncTask extends AsyncTask<Void, Void, Void> {
        private AgentDao agentDao;

        private DeleteAllAgentsAsyncTask(AgentDao agentDao) {
            this.agentDao = agentDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            agentDao.deleteAllAgents();
            return null;
        }
    }

}
