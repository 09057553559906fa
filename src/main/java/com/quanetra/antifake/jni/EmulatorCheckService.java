/*
 * Exposes an emulator check to other components through a bound service: a client binds, onBind
 * hands back one binder, its isEmulator answers from the static Build properties, and its stop
 * asks the service to end itself.
 */
package com.quanetra.antifake.jni;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import antifake.emulator.aidl.IEmulatorCheck;

/**
 * Bound service that tells DeviceState.checkEmulator whether the device looks like an emulator.
 */
public class EmulatorCheckService extends Service {

    /**
     * One stub per service instance, so every bind returns the same binder object.
     */
    private final IEmulatorCheck.Stub binder = new IEmulatorCheck.Stub() {
        @Override
        public boolean isEmulator() {
            return isEmulatorBuild();
        }

        @Override
        public void stop() {
            // stopSelf asks the service to end; while a client is still bound, the system keeps it
            // running.
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * True when the android.os.Build properties match a known emulator.
     */
    public static boolean isEmulatorBuild() {
        // Any single match is enough, except the brand test, which needs both brand and device to
        // start with "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }
}
