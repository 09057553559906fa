/*
 * Static helpers that read device facts: emulator detection through a bound service, battery level
 * and charging state from the sticky battery broadcast, the real screen size, and a Wi-Fi signal
 * bucket. Only the emulator check is asynchronous: it stores the callback in the static field,
 * binds EmulatorCheckService, and on connection reports 1, 0 or -1, clears the field, unbinds and
 * asks the service to stop. The other methods return their values directly.
 */
package com.quanetra.plugin.nativeutils;

import antifake.emulator.aidl.IEmulatorCheck;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Display;

import com.quanetra.antifake.jni.EmulatorCheckService;

public class DeviceState {

    /**
     * Shared by all checks: a second checkEmulator before the first connects replaces the waiting
     * callback, and the first connection answers only that latest one, once.
     */
    static public IntCallback callback = null;
    static public IntCallback getCallback() {
        return callback;
    }
    static public IntCallback setCallback(IntCallback call) {
        callback = call;
        return callback;
    }

    static public void checkEmulator(final Activity activity, final IntCallback callback) {

        setCallback(callback);

        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                IEmulatorCheck checkService = IEmulatorCheck.Stub.asInterface(service);
                if(checkService != null) {
                    int result = -1;
                    try {
                        result = checkService.isEmulator() ? 1 : 0;
                    } catch (RemoteException e) {
                        // result stays -1 when the check fails
                    }

                    if (getCallback() != null) {
                        getCallback().onCallback(result);
                        setCallback(null);
                    }

                    // Unbinding right after reporting makes each check one-shot; stop is still
                    // sent on the binder obtained above.
                    activity.unbindService(this);

                    try {
                        checkService.stop();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        Intent intent = new Intent(activity, EmulatorCheckService.class);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    static public int getBatteryLevel(Activity activity) {
        // A null receiver returns the current sticky ACTION_BATTERY_CHANGED intent without
        // registering; the value is the raw EXTRA_LEVEL, not divided by EXTRA_SCALE, and -1 when
        // missing.
        Intent batteryStatus = activity.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    static public int getBatteryState(Activity activity)
    {
        int state = -1;
        Intent batteryStatus = activity.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Maps to 1 charging, 0 discharging or not charging, 2 full; an unknown status, or a
        // missing extra read as -1, leaves -1.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                state = 1;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                state = 0;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                state = 2;
                break;
            default:
                break;
        }

        return state;
    }

    static public String getPhysicalScreenResolution(Activity activity)
    {
        Point realSize = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // getRealSize gives the full display size without subtracting system bars, so a 1080 by
        // 2400 panel returns "1080x2400".
        display.getRealSize(realSize);
        return String.format("%dx%d", realSize.x, realSize.y);
    }

    static public int getWIFISignalStrength(Activity activity) {
        WifiManager manager = (WifiManager)activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        // With 5 levels the RSSI is mapped to a bucket from 0 to 4.
        return manager.calculateSignalLevel(wifiInfo.getRssi(), 5);
    }
}
