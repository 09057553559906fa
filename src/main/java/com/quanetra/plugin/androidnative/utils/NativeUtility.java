package com.quanetra.plugin.androidnative.utils;

import android.content.Context;

import com.quanetra.plugin.oceansdk.OUtil;
import com.unity3d.player.UnityPlayer;

import java.util.regex.Pattern;

/**
 * Small helpers shared by the native plugin: the application context and "|"-joined arrays.
 */
public class NativeUtility {

    private static final String SEPARATOR = "|";

    /**
     * The application context of UnityPlayer.currentActivity, or null when there is no activity.
     */
    public static Context GetApplicationContex() {
        if (UnityPlayer.currentActivity == null) {
            return null;
        }
        return UnityPlayer.currentActivity.getApplicationContext();
    }

    /**
     * Joins the items with "|".
     */
    public static String ArrayToString(String[] array) {
        return String.join(SEPARATOR, array);
    }

    /**
     * Joins the numbers with "|".
     */
    public static String ArrayToString(int[] array) {
        return OUtil.JoinInt(SEPARATOR, array);
    }

    /**
     * Splits on "|"; the reverse of ArrayToString(String[]).
     */
    public static String[] StringToArray(String value) {
        return value.split(Pattern.quote(SEPARATOR));
    }
}
