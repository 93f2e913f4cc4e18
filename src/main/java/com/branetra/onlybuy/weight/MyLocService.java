package com.branetra.onlybuy.weight;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Keeps the rider's position in lat and lon from Android's GPS and network providers, whichever
 * the device has; isSuccess turns true with the first fix. Each start registers again, so a start
 * after the location permission is granted begins the updates.
 */
public class MyLocService extends Service {

    public static double lat, lon;
    public static boolean isSuccess;

    private LocationManager manager;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            setLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private static void setLocation(Location location) {
        lat = location.getLatitude();
        lon = location.getLongitude();
        isSuccess = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(listener);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (!manager.getAllProviders().contains(provider)) {
                continue;
            }
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    setLocation(last);
                }
                manager.requestLocationUpdates(provider, 5000, 0, listener);
            } catch (SecurityException e) {
                // No location permission yet: no fix until the service is started again.
                Log.e("MyLocService", provider + " " + e);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            manager.removeUpdates(listener);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
