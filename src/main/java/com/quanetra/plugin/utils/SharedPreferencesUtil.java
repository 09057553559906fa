/*
 * Wraps one Android SharedPreferences file, opened in private mode, behind typed read and save
 * helpers. Each constructor opens the file and takes a single editor that the object keeps for its
 * whole life, so every save, remove or clear goes through that editor and commits at once,
 * returning the commit result. If the context is null, prefs and editor stay null: reads then
 * return null or the caller's default, and writes return false. Each access locks on the instance.
 */
package com.quanetra.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * @description : SharedPreferences操作工具类
 */
public class SharedPreferencesUtil {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * Used only by the one-argument constructor; the other constructor overwrites it before
     * opening the file.
     */
    public String prefsName = "OceanSdkPrefs";

    public SharedPreferencesUtil(Context context) {
        if (context != null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        if (prefs != null) {
            editor = prefs.edit();
        }
    }

    public SharedPreferencesUtil(Context context, String name) {
        // Assigned before opening, so the named file is the one read and written.
        prefsName = name;
        if (context != null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        if (prefs != null) {
            editor = prefs.edit();
        }
    }

    /**
     * 清空数据
     */
    public boolean cleanData() {
        if (editor == null) {
            return false;
        }
        synchronized (this) {
            editor.clear();
            // commit writes synchronously and returns false if the values could not be stored.
            return editor.commit();
        }
    }

    public Map<String, Object> getAll() {
        if (prefs == null) {
            return null;
        }
        synchronized (this) {
            // getAll returns Map<String, ?>, so this cast is unchecked.
            return (Map<String, Object>) prefs.getAll();
        }
    }

    public String read(String key) {
        if (prefs == null) {
            return null;
        }
        synchronized (this) {
            // Gives null for a missing key; a stored non-string value makes getString throw.
            return prefs.getString(key, null);
        }
    }

    public boolean readBoolean(String key, boolean value) {
        if (prefs == null) {
            return value;
        }
        synchronized (this) {
            return prefs.getBoolean(key, value);
        }
    }

    public float readFloat(String key, float value) {
        if (prefs == null) {
            return value;
        }
        synchronized (this) {
            return prefs.getFloat(key, value);
        }
    }

    public int readInt(String key, int value) {
        if (prefs == null) {
            return value;
        }
        synchronized (this) {
            return prefs.getInt(key, value);
        }
    }

    public boolean remove(String key) {
        if (editor == null) {
            return false;
        }
        synchronized (this) {
            // The editor is shared, so this commit also writes any edit still pending on it.
            editor.remove(key);
            return editor.commit();
        }
    }

    public boolean save(String key, float value) {
        if (editor == null) {
            return false;
        }
        synchronized (this) {
            editor.putFloat(key, value);
            return editor.commit();
        }
    }

    public boolean save(String key, int value) {
        if (editor == null) {
            return false;
        }
        synchronized (this) {
            editor.putInt(key, value);
            return editor.commit();
        }
    }

    public boolean save(String key, String value) {
        if (editor == null) {
            return false;
        }
        synchronized (this) {
            editor.putString(key, value);
            return editor.commit();
        }
    }

    public boolean save(String key, boolean value) {
        if (editor == null) {
            return false;
        }
        synchronized (this) {
            editor.putBoolean(key, value);
            return editor.commit();
        }
    }
}
