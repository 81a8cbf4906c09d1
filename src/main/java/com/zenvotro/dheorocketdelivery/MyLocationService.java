package com.zenvotro.dheorocketdelivery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;

/**
 * Receives the location updates that DashboardActivity requests through its PendingIntent and hands
 * the newest location to the running dashboard, which sends it to the server.
 */
public class MyLocationService extends BroadcastReceiver {

    public static final String ACTION_PROCESS_UPDATE = "com.zenvotro.dheorocketdelivery.UPDATE_LOCATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_PROCESS_UPDATE.equals(intent.getAction())) {
            LocationResult result = LocationResult.extractResult(intent);
            // Nothing is sent when no dashboard is running to take it.
            if (result != null && DashboardActivity.getInstance() != null) {
                Location location = result.getLastLocation();
                String value = location.getLatitude() + "/" + location.getLongitude();
                DashboardActivity.getInstance().printLocation(value, location);
            }
        }
    }
}
