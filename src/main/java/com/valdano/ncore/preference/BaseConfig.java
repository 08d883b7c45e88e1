/*
 * Gives subclasses typed read and write helpers over one SharedPreferences file, opened in private
 * mode, whose name each subclass supplies through getPreferenceName. Every helper goes through
 * getConfigPreferenceManager, which opens the file on first use and caches it by name, so later
 * calls reuse the same instance. Writes use apply, so they return before the data reaches disk,
 * while reads through the same instance already see the new values.
 */
package com.valdano.ncore.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;

public abstract class BaseConfig {

    // Caches SharedPreferences instances by preference name.
    private final HashMap<String, SharedPreferences> cachedPreferences = new HashMap<>();

    protected BaseConfig() {
        super();
    }

    protected long getLong(@NonNull Context context, @NonNull String key, long defValue) {
        return getConfigPreferenceManager(context).getLong(key, defValue);
    }

    protected void saveLong(@NonNull Context context, @NonNull String key, long val) {
        getConfigPreferenceManager(context).edit().putLong(key, val).apply();
    }

    protected boolean getBool(@NonNull Context context, @NonNull String key, boolean def) {
        return getConfigPreferenceManager(context).getBoolean(key, def);
    }

    protected void saveString(@NonNull Context context, @NonNull String key, @Nullable String val) {
        getConfigPreferenceManager(context).edit().putString(key, val).apply();
    }

    protected void saveBool(@NonNull Context context, @NonNull String key, boolean val) {
        getConfigPreferenceManager(context).edit().putBoolean(key, val).apply();
    }

    protected String getString(@NonNull Context context, @NonNull String key, @Nullable String defValue) {
        return getConfigPreferenceManager(context).getString(key, defValue);
    }

    /**
     * Once a name is cached, the context passed on later calls is not used; only the first call's
     * context opens the file.
     */
    protected SharedPreferences getConfigPreferenceManager(@NonNull Context context) {
        if (cachedPreferences.containsKey(getPreferenceName())) {
            return cachedPreferences.get(getPreferenceName());
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        cachedPreferences.put(getPreferenceName(), sharedPreferences);
        return sharedPreferences;
    }

    /**
     * Removes every key in this subclass's preference file, and the clear is applied
     * asynchronously like the other writes.
     */
    public void clearAllData(@NonNull Context context) {
        getConfigPreferenceManager(context).edit().clear().apply();
    }

    @NonNull
    protected abstract String getPreferenceName();
}
