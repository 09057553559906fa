package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player (Unity is not rebuilt here). It keeps the current
 * activity, prints each message sent to the game and records it in {@link #messages} as
 * {gameObject, method, message}.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
        synchronized (messages) {
            messages.add(new String[]{gameObject, method, message});
        }
    }
}
