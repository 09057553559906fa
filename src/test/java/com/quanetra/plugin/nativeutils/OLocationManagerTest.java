/*
 * Tests the location manager and the game's getLocation call that is built on it. A shadow
 * Geocoder answers every lookup with the city Seoul, and Robolectric's location manager supplies
 * the fixes and toggles the provider. A listener turns each answer into "ok|error|city|lat|lon" so
 * whole answers can be compared. Cases cover a last known fix, a live update, a missing
 * permission, a null activity and the provider being turned off.
 */
package com.quanetra.plugin.nativeutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.quatanex.figuregp.GameMessages;
import com.quatanex.figuregp.MainActivity;
import com.quatanex.figuregp.OceanBonjour;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers the geocoder shadow for every Geocoder built in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OLocationManagerTest.CityGeocoder.class)
public class OLocationManagerTest {

    /** The Geocoder the code makes itself answers with one city. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setLocality("Seoul");
            return List.of(address);
        }
    }

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ShadowLocationManager locations =
            shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    private final List<String> answers = new ArrayList<>();
    /**
     * Null values show up as "null", so an error answer looks like "false|Provider
     * Disabled|null|-1.0|-1.0".
     */
    private final OLocationManager.UpdateLocationListener listener =
            (ok, error, city, lat, lon) -> answers.add(ok + "|" + error + "|" + city + "|" + lat + "|" + lon);

    @Before
    public void setUp() {
        GameMessages.clear();
    }

    private static Location location() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(37.5665);
        location.setLongitude(126.978);
        return location;
    }

    private void grant() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void getLocationSendsCityToGame() throws Exception {
        grant();
        // A last known fix lets getLocation answer at once, without waiting for an update.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location());
        OceanBonjour.Instance().getLocation("{}");
        JSONObject json = new JSONObject(GameMessages.last("NotifyGetLocation"));
        assertEquals("true", json.getString("common_result"));
        assertEquals("Seoul", json.getString("city_name"));
        // The game message carries coordinates as strings, such as "37.5665".
        assertEquals("37.5665", json.getString("latitude"));
        assertEquals("126.978", json.getString("longitude"));
    }

    @Test
    public void liveUpdateAnswers() {
        grant();
        new OLocationManager(activity).requestLocation(listener);
        // Nothing is reported until a fix arrives.
        assertEquals(List.of(), answers);
        locations.simulateLocation(location());
        // Fixes are delivered on the main looper, so it is run until idle before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("true|null|Seoul|37.5665|126.978"), answers);
    }

    @Test
    public void withoutPermissionRequestsIt() {
        new OLocationManager(activity).requestLocation(listener);
        // Without permission the listener is answered at once with the error, and the coordinates
        // are -1.0; the fine-location permission is then requested.
        assertEquals(List.of("false|permission denied|null|-1.0|-1.0"), answers);
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void errorPaths() {
        new OLocationManager(null).requestLocation(listener);
        // remove(0) takes the null-activity answer out so the next check sees only the later
        // answer.
        assertEquals("false|Activity is null|null|-1.0|-1.0", answers.remove(0));

        grant();
        new OLocationManager(activity).requestLocation(listener);
        // Turning off GPS while waiting for a fix must end the request with an error.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("false|Provider Disabled|null|-1.0|-1.0"), answers);
        // Once the error is sent, no update listener may remain registered.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }
}
