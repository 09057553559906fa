/*
 * Gets one location fix for a caller and reports it, with the locality name from Geocoder, to an
 * UpdateLocationListener. requestLocation stores the listener, checks fine-location permission,
 * then uses the fused provider when Google Play services is available and the framework
 * LocationManager otherwise; each path first tries a cached last location and only then asks for a
 * single update. Every outcome, fix or error, ends in finish, which calls the stored listener,
 * clears it and removes both kinds of updates. A new requestLocation replaces any listener still
 * waiting.
 */
package com.quanetra.plugin.nativeutils;

import android.app.Activity;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class OLocationManager {
    public interface UpdateLocationListener {
        void onGetLocation(boolean success, String errorMessage, String location, float latitude, float longitude);
    }

    public LocationRequest locationRequest;
    public FusedLocationProviderClient fusedClient;
    public LocationManager locationManager;
    public UpdateLocationListener listener;
    public Activity activity;

    public OLocationManager(Activity activity) {
        // With a null activity the field stays null and requestLocation ends with the error
        // "Activity is null".
        if (activity == null) return;
        this.activity = activity;
    }

    /**
     * Framework listener for getLocationTraditional; a disabled provider ends the request with an
     * error through finish.
     */
    public final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            dispatchLocation(OLocationManager.this, location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
            dispatchError(OLocationManager.this, "Provider Disabled");
        }
    };

    /**
     * Fused callback; if availability turns false it also starts the framework path, and whichever
     * delivers first goes through finish, which removes both registrations.
     */
    public final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            boolean gpsValid = locationAvailability.isLocationAvailable();
            if (!gpsValid) {
                getLocationTraditional();
            }
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location last = locationResult.getLastLocation();
            dispatchLocation(OLocationManager.this, last);
        }
    };

    public static void dispatchLocation(OLocationManager manager, Location location) {
        manager.deliverLocation(location);
    }

    public static void dispatchError(OLocationManager manager, String msg) {
        manager.deliverError(msg);
    }

    public final void deliverLocation(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        // Geocoding runs synchronously on the delivering thread; on IOException or no result the
        // locality stays null but success is still reported.
        Geocoder gcd = new Geocoder(activity, Locale.getDefault());
        String addr = null;
        List<Address> addresses = null;
        try {
            addresses = gcd.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                addr = addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Narrowing to float keeps about seven significant digits, so 123.456789 becomes roughly
        // 123.45679.
        finish(true, null, addr, (float) (latitude), (float) (longitude));
    }

    public final void deliverError(String error) {
        // -1 fills both coordinates on failure; -1 is also a valid coordinate, so only the success
        // flag tells them apart.
        finish(false, error, null, -1, -1);
    }

    public final void finish(boolean result, String errorMessage, String location, float latitude, float longitude) {
        // Taking the listener into a local and nulling the field makes later finish calls, such as
        // a late second update, reach no one.
        final OLocationManager.UpdateLocationListener current = listener;
        if(current != null) {
            current.onGetLocation(result, errorMessage, location, latitude, longitude);
        }
        listener = null;

        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }

        if (fusedClient != null) {
            fusedClient.removeLocationUpdates(locationCallback);
            fusedClient = null;
        }
    }

    public void getLocationGoogle() {
        locationRequest = LocationRequest.create()
                .setNumUpdates(1)
                .setPriority(LocationRequest.PRIORITY_LOW_POWER)
                .setInterval(10000)
                .setFastestInterval(1000);

        if (fusedClient == null) {
            fusedClient = LocationServices.getFusedLocationProviderClient(activity);
        }

        Task<Location> lastLocationRequest = fusedClient.getLastLocation();
        Location lastLocation = null;
        // The task is not awaited: only a result already complete counts, otherwise a fresh single
        // update is requested.
        if(lastLocationRequest != null && lastLocationRequest.isComplete()) {
            lastLocation = lastLocationRequest.getResult();
        }
        if (lastLocation != null) {
            deliverLocation(lastLocation);
        } else {
            // Removing first keeps a repeated call at one registration of the callback; a null
            // looper delivers on the calling thread's looper.
            fusedClient.removeLocationUpdates(locationCallback);
            fusedClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    public void getLocationTraditional() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
        if (locationManager == null) {
            locationManager = (LocationManager) activity.getSystemService(activity.LOCATION_SERVICE);
        }
        // Only enabled providers are considered; with none, bestProvider is null and a single
        // update is requested by criteria instead.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        Location best = null;
        if (bestProvider != null) {
            best = locationManager.getLastKnownLocation(bestProvider);
        }

        if (best != null) {
            deliverLocation(best);
        } else {
            locationManager.removeUpdates(locationListener);
            locationManager.requestSingleUpdate(criteria, locationListener, null);
        }
    }

    public void requestLocation(final UpdateLocationListener locationListener) {

        // Stored before the checks so the early errors below reach it through finish.
        this.listener = locationListener;

        if (activity == null) {
            deliverError("Activity is null");
            return;
        }

        // check permission
        final boolean hasPermission = PermissionManager.getPermissionSate(activity, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (!hasPermission) {
            // The system prompt is only launched; this request still fails now, and a new call is
            // needed after the user grants.
            PermissionManager.requestPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION);
            deliverError("permission denied");
            return;
        }

        int gmsResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (gmsResult == ConnectionResult.SUCCESS) {
            getLocationGoogle();
        } else {
            getLocationTraditional();
        }
    }
}
