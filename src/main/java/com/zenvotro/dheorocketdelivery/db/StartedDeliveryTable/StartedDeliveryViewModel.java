/*
 * Delegates each write to a StartedDeliveryRepository it creates with the application context. It
 * keeps the repository's LiveData list, so observers attached through this ViewModel keep the same
 * stream for as long as the ViewModel lives.
 */
package com.zenvotro.dheorocketdelivery.db.StartedDeliveryTable;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class StartedDeliveryViewModel extends AndroidViewModel {
    private StartedDeliveryRepository repository;
    private LiveData<List<StartedDelivery>> allStartedDelivery;
    public StartedDeliveryViewModel(@NonNull Application application) {
        super(application);
        repository = new StartedDeliveryRepository(application);
        // The LiveData is cached at construction, so getAllStartedDelivery always returns the same
        // instance without going back to the repository.
        allStartedDelivery= repository.getAllStartedDelivery();
    }
    public void insert(StartedDelivery startedDelivery){
        repository.insert(startedDelivery);

    }
    public void update(StartedDelivery startedDelivery){
        repository.update(startedDelivery);
    }
    public void delete(StartedDelivery startedDelivery){
        repository.delete(startedDelivery);
    }
    public void deleteAllStartedDelivery(){
        // Like the other writes, this returns before the rows are actually removed.
        repository.deleteAllStartedDelivery();
    }

    public LiveData<List<StartedDelivery>> getAllStartedDelivery() {
        return allStartedDelivery;
    }
}
