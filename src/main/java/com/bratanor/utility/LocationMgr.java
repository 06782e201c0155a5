package com.bratanor.utility;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * Reads the last known location from the location providers.
 */
public class LocationMgr {
    private final LocationManager locationManager;

    private LocationMgr(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationMgr getInstance(Context context) {
        return new LocationMgr(context);
    }

    /**
     * The most accurate last known location of the providers this app may use (only the enabled
     * ones when enabledOnly is true), or null when none has one.
     */
    public Location getCurrentLocation(boolean enabledOnly) {
        Location best = null;
        List<String> providers = locationManager.getProviders(enabledOnly);
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                best = location;
            }
        }
        return best;
    }
}
