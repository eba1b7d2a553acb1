package com.ralvero.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store over one SharedPreferences file of the application. The file is named in the
 * constructor and can be switched with setFileName; every call works on the current file.
 * Missing keys read as "" (String), -1 (int) and false (boolean). A value stored under another
 * type reads as the default too, so the "" written at logout over a boolean flag reads as false.
 */
public class SharedPrefs {

    /**
     * The application context of the last call, for clearFile, which is given none.
     */
    private static Context appContext;

    private String fileName;

    public SharedPrefs(String fileName) {
        this.fileName = fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private SharedPreferences prefs(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value by its runtime type (String, Integer, Boolean, Long); null removes
     * the key.
     */
    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    /**
     * The stored value whatever its type, or null when the key is missing.
     */
    public Object readValue(Context context, String key) {
        return prefs(context).getAll().get(key);
    }

    public String getString(Context context, String key) {
        Object value = readValue(context, key);
        return value instanceof String ? (String) value : "";
    }

    public int getInt(Context context, String key) {
        Object value = readValue(context, key);
        return value instanceof Integer ? (Integer) value : -1;
    }

    public boolean getBoolean(Context context, String key) {
        Object value = readValue(context, key);
        return value instanceof Boolean ? (Boolean) value : false;
    }

    public void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * Empties the current file.
     */
    public void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Switches to the named file and empties it, as setFileName then clear do: logout blanks its
     * user_info keys one by one, then clears user_setting, and keeps the rest of user_info (the
     * server's wsUrl and upload settings). Needs an earlier call with a context.
     */
    public void clearFile(String fileName) {
        setFileName(fileName);
        appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
