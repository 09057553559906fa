/*
 * Collects device identifiers and hardware, network and display details into a key/value
 * OData.BaseData for reporting. getInfo is the entry point. It walks the requested keys in order
 * and sends each known key to one of the readers or a Build field. It then stores the answer as a
 * string, so no stored value is null. The readers keep no state; each asks a system service
 * through the passed Context. The IMEI reader turns a missing permission or a SecurityException
 * into null and the IP reader catches everything, while the MAC, network, SIM and GLES readers
 * catch nothing, so their failures propagate out of getInfo.
 */
package com.quanetra.plugin.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quanetra.plugin.oceansdk.OData;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Reads device ids and device, network and screen details.
 */
public class DeviceUtil {

    /**
     * Device id from TelephonyManager; null without READ_PHONE_STATE or when the device won't tell.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            // Returning here keeps a missing permission from ever reaching the getImei or
            // getDeviceId call below.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from API 26 on; older releases only offer getDeviceId, so the SDK
            // level picks the call.
            return Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
        } catch (SecurityException e) {
            // Android 10 and later keep the device id from apps.
            return null;
        }
    }

    /**
     * Settings.Secure.ANDROID_ID.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Data holding each requested key read from the device; null values become "" and unknown
     * keys are skipped.
     */
    public static OData.BaseData getInfo(Context context, List<String> keys) {
        // A fresh BaseData is built on each call; nothing is cached between calls.
        OData.BaseData data = new OData.BaseData();
        // Keys are read in list order, and a null list throws NullPointerException. A duplicate
        // key is read again and SetData is called again with it.
        for (String key : keys) {
            String value;
            // A switch on a String throws NullPointerException for a null key, so keys must be
            // non-null.
            switch (key) {
                case "mac_address": value = getMacAddress(context); break;
                case "imei": value = getIMEI(context); break;
                case "android_id": value = getAndroidID(context); break;
                case "network_type": value = getNetworkType(context); break;
                case "phone_ip": value = getPhoneIp(); break;
                case "sim_operator_id": value = getSimOperator(context); break;
                case "phone_model": value = Build.MODEL; break;
                case "phone_productor": value = Build.MANUFACTURER; break;
                case "system_version": value = Build.VERSION.RELEASE; break;
                // Width and height are the current Resources' display metrics in pixels, turned
                // into text by String.valueOf, e.g. 1080 becomes "1080".
                case "screen_width": value = String.valueOf(context.getResources().getDisplayMetrics().widthPixels); break;
                case "screen_height": value = String.valueOf(context.getResources().getDisplayMetrics().heightPixels); break;
                case "gles_version": value = getGlesVersion(context); break;
                // continue skips the SetData below, so an unknown key leaves no entry at all
                // rather than an empty one.
                default: continue;
            }
            // Mapping null to "" means every known key that was asked for gets an entry, even when
            // its reader had nothing to give.
            data.SetData(key, value == null ? "" : value);
        }
        return data;
    }

    @SuppressLint("HardwareIds")
    private static String getMacAddress(Context context) {
        // WifiManager is taken from the application context, so the service does not hold on to an
        // activity that was passed in.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // No check is made here; whatever the platform returns, including null, goes back to
        // getInfo.
        return wm.getConnectionInfo().getMacAddress();
    }

    /**
     * "wifi", "mobile", another type name, or "none" when not connected.
     */
    @SuppressLint("MissingPermission")
    private static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network. Both that case and a network that
        // exists but is not yet connected count as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Types other than Wi-Fi and mobile are reported by the platform's own type name rather
        // than mapped to a fixed word.
        return info.getTypeName();
    }

    /**
     * First non-loopback IPv4 address, or "" if none.
     */
    private static String getPhoneIp() {
        try {
            // Interfaces and their addresses are walked in enumeration order, so when several
            // interfaces are up, the first IPv4 address found wins. IPv6 addresses are skipped by
            // the instanceof check.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // fall through
        }
        // Reached when no interface holds a non-loopback IPv4 address, or when the enumeration
        // threw, e.g. a SocketException or a null enumeration.
        return "";
    }

    private static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Gives the SIM's MCC+MNC string, and no permission is checked first.
        return tm.getSimOperator();
    }

    private static String getGlesVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The GLES version comes back as text such as "3.2", taken from the device configuration.
        return am.getDeviceConfigurationInfo().getGlEsVersion();
    }
}
