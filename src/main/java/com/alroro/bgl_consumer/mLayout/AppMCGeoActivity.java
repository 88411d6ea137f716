package com.alroro.bgl_consumer.mLayout;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Base screen that can read the device's position.
 */
public class AppMCGeoActivity extends AppCompatActivity {

    /**
     * The newest last known fix of the enabled providers, or null when location permission is
     * missing or no fix is known. Callers pass null for the provider.
     */
    public Location getCurrentLocation(String provider) {
        // Either permission is enough. Without one, getLastKnownLocation would throw a
        // SecurityException, so the method returns early.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Only enabled providers are asked; disabled ones are skipped.
        for (String name : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(name);
            // Providers with no fix are skipped. On equal times, the provider met first wins.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // Null when no enabled provider has a fix.
        return best;
    }
}
