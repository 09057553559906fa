package com.quatanex.figuregp;

import com.unity3d.player.UnityPlayer;

/**
 * Reads what the Unity stand-in recorded.
 */
public class GameMessages {

    public static void clear() {
        UnityPlayer.messages.clear();
    }

    /** The payload of the last message to method, or null when none was sent. */
    public static String last(String method) {
        for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
            String[] message = UnityPlayer.messages.get(i);
            if (message[1].equals(method)) {
                return message[2];
            }
        }
        return null;
    }
}
