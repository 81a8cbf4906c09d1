/*
 * Gives UI code access to Out rows that survives configuration changes. It builds an OutRepository
 * from the application, exposes that repository's shared LiveData list, and passes insert and
 * clear-all straight to the repository's background tasks.
 */
package com.zenvotro.dheorocketdelivery.db.HubOut;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class OutViewModel extends AndroidViewModel {

    private OutRepository repository;
    private LiveData<List<Out>> allShortId;

    public OutViewModel (@NonNull Application application){
        super(application);
        repository = new OutRepository(application);

        allShortId = repository.getAllShortId();
    }

    public void insert(Out out){
        repository.insert(out);
    }

    public void deleteAllShortId(){
        repository.deleteAllShortid();
    }

    public LiveData<List<Out>> getAllShortId() {
        return allShortId;
    }
}
