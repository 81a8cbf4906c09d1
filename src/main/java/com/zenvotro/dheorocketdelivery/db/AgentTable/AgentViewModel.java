/*
 * Gives the UI a view model over agent data. It creates its own repository from the Application
 * and forwards inserts and clears to it.
 */
package com.zenvotro.dheorocketdelivery.db.AgentTable;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class AgentViewModel extends AndroidViewModel {

    private AgentRepository repository;
    private LiveData<List<Agent>> allAgents;

    public AgentViewModel(@NonNull Application application) {
        super(application);

        repository = new AgentRepository(application);
        // Kept in a field so observers get the same LiveData across configuration changes for as
        // long as this view model lives.
        allAgents = repository.getAllAgents();
    }

    public void insert(Agent agent) {
        repository.insert(agent);
    }

    public void deleteAllAgents() {
        repository.deleteAllAgents();
    }

    public LiveData<List<Agent>> getAllAgents() {
        return allAgents;
    }
}
