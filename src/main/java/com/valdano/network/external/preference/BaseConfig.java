/*
 * Gives subclasses typed reads and writes over one Android SharedPreferences file, whose name each
 * subclass supplies through getPreferenceName. Every accessor goes through
 * getConfigPreferenceManager, which opens the file once per name and then reuses it. Writes use
 * apply, so the in-memory value changes at once while the disk write runs in the background.
 */
package com.valdano.network.external.preference;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Base class for configs backed by a named preference file. Subclasses provide the file name
 * through {@link #getPreferenceName()}.
 */
public abstract class BaseConfig {

    /**
     * Keyed by preference name and held per instance, so a handle is opened once for each name in
     * each config object.
     */
    private HashMap<String, SharedPreferences> cachedPreferences = new HashMap<>();

    protected BaseConfig() {
    }

    protected int getInt(Context context, String key, int defValue) {
        return getConfigPreferenceManager(context).getInt(key, defValue);
    }

    protected long getLong(Context context, String key, long defaultValue) {
        return getConfigPreferenceManager(context).getLong(key, defaultValue);
    }

    protected void saveLong(Context context, String key, long value) {
        getConfigPreferenceManager(context).edit().putLong(key, value).apply();
    }

    protected boolean getBool(Context context, String key, boolean defValue) {
        return getConfigPreferenceManager(context).getBoolean(key, defValue);
    }

    protected void saveString(Context context, String key, String value) {
        getConfigPreferenceManager(context).edit().putString(key, value).apply();
    }

    protected String getString(Context context, String key, String defValue) {
        return getConfigPreferenceManager(context).getString(key, defValue);
    }

    @NonNull
    protected abstract String getPreferenceName();

    @NonNull
    protected SharedPreferences getConfigPreferenceManager(Context context) {
        // getPreferenceName is called on every access, so a subclass must return the same name
        // each time for the cache to hit. The Context is used only on the first lookup of a name,
        // and any Context passed later is ignored.
        if (cachedPreferences.containsKey(getPreferenceName()))
            return cachedPreferences.get(getPreferenceName());

        SharedPreferences sharedPreferences = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        cachedPreferences.put(getPreferenceName(), sharedPreferences);
        return sharedPreferences;
    }

    /**
     * Removes key from preference
     */
    public void removeKey(Context context, String key) {
        getConfigPreferenceManager(context).edit().remove(key).apply();
    }

}
