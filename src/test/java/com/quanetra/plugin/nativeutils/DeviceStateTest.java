/*
 * Tests the device queries: the emulator check, battery level and state, the physical screen size
 * and the Wi-Fi signal. The emulator check runs through a bound service, so the helper wires the
 * service's binder to the bind intent, runs the main looper and checks that the connection is
 * released and the service stopped. Battery values come from a sticky battery broadcast that each
 * test sends beforehand.
 */
package com.quanetra.plugin.nativeutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;

import com.quanetra.antifake.jni.EmulatorCheckService;
import com.quatanex.figuregp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceStateTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ShadowApplication app = shadowOf(activity.getApplication());

    /**
     * Runs the emulator check against a real service instance and returns every value its callback
     * reported.
     */
    private List<Integer> checkEmulator() {
        EmulatorCheckService service = Robolectric.buildService(EmulatorCheckService.class).create().get();
        Intent intent = new Intent(activity, EmulatorCheckService.class);
        // Robolectric only connects bindService to a service when its binder has been registered
        // for that exact intent.
        app.setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(activity, EmulatorCheckService.class), service.onBind(intent));
        List<Integer> results = new ArrayList<>();
        DeviceState.checkEmulator(activity, results::add);
        // The service connection and the result callback are delivered on the main looper, so it
        // is run until idle before checking.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one connection must have been unbound, and the service must have stopped itself,
        // so neither is left running after the answer.
        assertEquals(1, app.getUnboundServiceConnections().size());
        assertTrue(shadowOf(service).isStoppedBySelf());
        return results;
    }

    @Test
    public void checkEmulatorReportsRealDevice() {
        assertEquals(List.of(0), checkEmulator());
    }

    @Test
    public void checkEmulatorReportsEmulatorBuild() {
        String fingerprint = Build.FINGERPRINT;
        // Build.FINGERPRINT is static and shared by every test, so the finally block puts the old
        // value back.
        ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "generic/sdk/x86");
        try {
            assertEquals(List.of(1), checkEmulator());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", fingerprint);
        }
    }

    private void battery(int level, int status) {
        // A sticky broadcast stays available after it is sent, so a later read of the battery
        // state without a receiver still finds it; each call replaces the one before.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    @Test
    public void batteryLevel() {
        battery(57, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(57, DeviceState.getBatteryLevel(activity));
    }

    @Test
    public void batteryStateMapping() {
        // Pairs of battery status and expected result: charging 1, discharging or not charging 0,
        // full 2, unknown -1.
        int[][] cases = {
                {BatteryManager.BATTERY_STATUS_CHARGING, 1},
                {BatteryManager.BATTERY_STATUS_DISCHARGING, 0},
                {BatteryManager.BATTERY_STATUS_NOT_CHARGING, 0},
                {BatteryManager.BATTERY_STATUS_FULL, 2},
                {BatteryManager.BATTERY_STATUS_UNKNOWN, -1}};
        for (int[] c : cases) {
            battery(50, c[0]);
            // The status in the message tells which pair failed.
            assertEquals("status " + c[0], c[1], DeviceState.getBatteryState(activity));
        }
    }

    @Test
    public void physicalScreenResolution() {
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRealWidth(1080);
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRealHeight(2340);
        // The real width and height are joined as "WIDTHxHEIGHT", for example 1080 and 2340 give
        // "1080x2340".
        assertEquals("1080x2340", DeviceState.getPhysicalScreenResolution(activity));
    }

    @Test
    public void wifiSignalStrength() {
        int level = DeviceState.getWIFISignalStrength(activity);
        // Only the range is checked, since the test cannot choose the emulated signal; levels run
        // from 0 to 4.
        assertTrue("level " + level, level >= 0 && level <= 4);
    }
}
