package com.quanetra.plugin.androidnative.features.common;

/**
 * Whether the game's activity is in front; BaseBonjour sets it on resume and pause.
 */
public class ForegroundRecorder {
    public static boolean isForeground = false;
}
