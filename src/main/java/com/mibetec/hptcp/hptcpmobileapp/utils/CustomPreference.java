/*
 * Wraps one private SharedPreferences file with typed save, read and remove calls. with builds a
 * new wrapper on each call, and all wrappers use the same file. Writes use apply, so they return
 * before the file is written, but a read right after already sees the new value.
 */
package com.mibetec.hptcp.hptcpmobileapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and session values, all in one SharedPreferences file.
 */
public class CustomPreference {
    private final SharedPreferences preferences;

    private CustomPreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("hptcp_preferences", Context.MODE_PRIVATE);
    }

    public static CustomPreference with(Context context) {
        return new CustomPreference(context);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void save(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Returns defValue when the key is absent. Reading a key that was saved with another type
     * throws ClassCastException.
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
