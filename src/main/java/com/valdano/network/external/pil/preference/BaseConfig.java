/*
 * Gives subclasses typed SharedPreferences reads with caller-supplied defaults, plus writes that
 * use apply(). Android commits these to memory at once and to disk in the background. A subclass
 * only names its file, and the handle for each name is opened once and then reused from an
 * instance map.
 */
package com.valdano.network.external.pil.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Base config impl for app shared preference
 */
public abstract class BaseConfig {

    /**
     * Filled lazily, one entry per preference name seen. A subclass with a fixed name ends up with
     * a single entry.
     */
    private HashMap<String, SharedPreferences> cachedPreferences;

    protected BaseConfig() {
        cachedPreferences = new HashMap<>();
    }

    protected abstract String getPreferenceName();

    protected int getInt(Context context, String key, int defaultVal) {
        return getConfigPreferenceManager(context).getInt(key, defaultVal);
    }

    protected long getLong(Context context, String key, long defaultVal) {
        return getConfigPreferenceManager(context).getLong(key, defaultVal);
    }

    protected void saveLong(Context context, String key, long value) {
        getConfigPreferenceManager(context).edit().putLong(key, value).apply();
    }

    protected boolean getBool(Context context, String key, boolean defaultVal) {
        return getConfigPreferenceManager(context).getBoolean(key, defaultVal);
    }

    protected void saveString(Context context, String key, String value) {
        getConfigPreferenceManager(context).edit().putString(key, value).apply();
    }

    protected void saveBool(Context context, String key, boolean value) {
        getConfigPreferenceManager(context).edit().putBoolean(key, value).apply();
    }

    protected String getString(Context context, String key, String defaultVal) {
        return getConfigPreferenceManager(context).getString(key, defaultVal);
    }

    /**
     * On the first call for a name, opens that file in MODE_PRIVATE and caches it. Later calls
     * return the cached handle, so the context passed on those calls is not used.
     */
    protected SharedPreferences getConfigPreferenceManager(Context context) {
        SharedPreferences preferences;
        if (cachedPreferences.containsKey(getPreferenceName())) {
            preferences = cachedPreferences.get(getPreferenceName());
        } else {
            preferences = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
            cachedPreferences.put(getPreferenceName(), preferences);
        }
        return preferences;
    }

}
