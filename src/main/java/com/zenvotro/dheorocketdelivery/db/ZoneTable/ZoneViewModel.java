/*
 * Exposes zone data to the UI. It builds a ZoneRepository from the Application and forwards
 * inserts and clears to it.
 */
package com.zenvotro.dheorocketdelivery.db.ZoneTable;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class ZoneViewModel extends AndroidViewModel {

    private ZoneRepository repository;
    private LiveData<List<Zone>> allZones;

    public ZoneViewModel(@NonNull Application application) {
        super(application);

        repository = new ZoneRepository(application);
        // Kept as a field so every getAllZones call returns the same observable instance for this
        // view model's lifetime.
        allZones = repository.getAllZones();
    }

    public void insert(Zone zone) {
        repository.insert(zone);
    }

    public void deleteAllZones() {
        repository.deleteAllZones();
    }

    public LiveData<List<Zone>> getAllZones() {
        return allZones;
    }
}
