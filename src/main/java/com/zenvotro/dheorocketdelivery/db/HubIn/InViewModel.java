/*
 * Lifecycle-aware holder that UI code reads the shortId list from and sends insert and clear-all
 * requests through. The single repository it creates forwards each call to the database in the
 * background.
 */
package com.zenvotro.dheorocketdelivery.db.HubIn;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class InViewModel extends AndroidViewModel {

    private InRepository repository;
    private LiveData<List<In>> allShortId;

    public InViewModel(@NonNull Application application) {
        super(application);

        repository = new InRepository(application);
        // The LiveData is cached at construction, so observers keep the same object across
        // configuration changes.
        allShortId = repository.getAllShortId();

    }

    public void insert(In in) {
        repository.insert(in);
    }

    public void deleteAllShortId() {
        repository.deleteAllShortid();
    }

    public LiveData<List<In>> getAllShortId() {
        return allShortId;
    }
}
