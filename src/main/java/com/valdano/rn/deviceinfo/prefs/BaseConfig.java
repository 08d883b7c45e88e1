/*
 * Base for string settings kept in a SharedPreferences file named by each subclass through
 * getPreferenceName. saveString and getString both go through getConfigPreferenceManager. That
 * method opens the file in private mode the first time and then reuses it from a per-object map
 * keyed by the name.
 */
package com.valdano.rn.deviceinfo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public abstract class BaseConfig {
    /**
     * Keyed by whatever getPreferenceName returns at call time, so a different name gets its own
     * entry.
     */
    private HashMap<String, SharedPreferences> cachedPreferences = new HashMap<>();

    protected BaseConfig() {
    }

    protected void saveString(Context context, String key, String value) {
        // apply writes asynchronously, so getString sees the value at once, but it may reach disk
        // later.
        getConfigPreferenceManager(context).edit().putString(key, value).apply();
    }

    protected String getString(Context context, String key, String defaultValue) {
        // defaultValue is returned when the key has no stored value.
        return getConfigPreferenceManager(context).getString(key, defaultValue);
    }

    protected SharedPreferences getConfigPreferenceManager(Context context) {
        // getPreferenceName is called again for each lookup, so it should return the same value
        // every time.
        if (this.cachedPreferences.containsKey(getPreferenceName())) {
            return this.cachedPreferences.get(getPreferenceName());
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        this.cachedPreferences.put(getPreferenceName(), sharedPreferences);
        return sharedPreferences;
    }

    protected abstract String getPreferenceName();
}
