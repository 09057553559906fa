/*
 * Each BaseData keeps its values in an insertion-ordered map from string to string; the typed
 * setters store text, and GetInt parses it back. StringToData merges a JSON object in, optionally
 * clearing first, and DataToString writes the map out as a JSON object whose values are all
 * strings. The three subclasses add nothing to BaseData.
 */
package com.quanetra.plugin.oceansdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key-value data exchanged with the game as JSON objects. Every value is kept as text.
 */
public class OData {

    public static class BaseData {
        /**
         * LinkedHashMap keeps insertion order, so DataToString emits keys in the order they were
         * first set; setting a key again keeps its place.
         */
        public Map<String, String> m_attMap = new LinkedHashMap<>();

        /**
         * Reads a JSON object's keys into this data, keeping the keys already here. Input that is
         * null, empty or not a JSON object leaves the data as it was.
         */
        public void StringToData(String js) {
            StringToData(js, false);
        }

        public void StringToData(String js, boolean clear) {
            if (TextUtils.isEmpty(js)) {
                return;
            }
            JSONObject json;
            try {
                json = new JSONObject(js);
            } catch (JSONException e) {
                OLog.w("StringToData not a json object: " + js);
                return;
            }
            // The map is cleared only after the parse succeeds, so bad JSON never wipes the
            // existing data.
            if (clear) {
                Clear();
            }
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns each value into text; for example {"a":1,"b":true} stores "1"
                // and "true".
                m_attMap.put(key, json.optString(key));
            }
        }

        public String DataToString() {
            JSONObject json = new JSONObject();
            try {
                for (Map.Entry<String, String> entry : m_attMap.entrySet()) {
                    // Values go out as strings, so SetInt("n", 5) is written as "n":"5", not 5; a
                    // key holding null is left out of the output.
                    json.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                OLog.e("DataToString failed: " + e.getMessage());
            }
            return json.toString();
        }

        /**
         * Gives "" for a missing key.
         */
        public String GetData(String key) {
            String value = m_attMap.get(key);
            return value == null ? "" : value;
        }

        public int GetInt(String key, int defaultValue) {
            try {
                // A missing key gives "", which fails to parse, so defaultValue is returned; "12"
                // gives 12, and "1.5" gives defaultValue.
                return Integer.parseInt(GetData(key));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        public void SetData(String key, String value) {
            m_attMap.put(key, value);
        }

        public void SetBool(String key, boolean value) {
            SetData(key, String.valueOf(value));
        }

        public void SetInt(String key, int value) {
            SetData(key, String.valueOf(value));
        }

        public void SetFloat(String key, float value) {
            // Stored in Java's float text form, for example 1.5f becomes "1.5".
            SetData(key, String.valueOf(value));
        }

        public void CopyAtt(BaseData src, String key) {
            // containsKey is tested instead of the value, so a key mapped to null is still copied.
            if (src.m_attMap.containsKey(key)) {
                SetData(key, src.m_attMap.get(key));
            }
        }

        public void CopyAttByData(BaseData src) {
            // Keys from src overwrite same-named keys here; keys found only here are kept.
            m_attMap.putAll(src.m_attMap);
        }

        public void Clear() {
            m_attMap.clear();
        }

        public boolean isEmpty() {
            return m_attMap.isEmpty();
        }
    }

    public static class UserInfoData extends BaseData {
    }

    public static class PayInfoData extends BaseData {
    }

    public static class ItemListData extends BaseData {
    }
}
