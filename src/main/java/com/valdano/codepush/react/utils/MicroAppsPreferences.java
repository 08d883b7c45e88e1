/*
 * Stores string key-value pairs through BaseConfig under a preference name that is worked out
 * once, in the constructor, from an app id and a file name.
 */
package com.valdano.codepush.react.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.valdano.network.external.preference.BaseConfig;

/**
 * Used to persist all the custom parent process kept key value pairs which can be used by the
 * microapps
 */
public class MicroAppsPreferences extends BaseConfig {

    /**
     * Fixed for the instance's lifetime and returned by the getPreferenceName() override.
     */
    private final String preferenceName;

    public MicroAppsPreferences(@NonNull final String appUniqueId, @NonNull final String fileName) {
        this.preferenceName = getPreferenceName(appUniqueId, fileName);
    }

    /**
     * ("app1", "settings") gives "app1_settings". An empty id gives "settings" and an empty file
     * name gives "app1". The file names core_config and react_configs come back unchanged, so
     * every app shares those two. If both arguments are null, the result is null.
     */
    public final String getPreferenceName(final String appUniqueId, final String fileName) {
        if (appUniqueId == null || appUniqueId.isEmpty()) {
            return fileName;
        } else if (fileName == null || fileName.isEmpty()) {
            return appUniqueId;
        } else if (fileName.equals("core_config")) {
            return "core_config";
        } else if (fileName.equals("react_configs")) {
            return "react_configs";
        }
        return String.format("%s_%s", appUniqueId, fileName);
    }

    @Override
    protected String getPreferenceName() {
        return this.preferenceName;
    }

    @Override
    public void saveString(Context context, String key, String value) {
        super.saveString(context, key, value);
    }

    @Override
    public String getString(Context context, String key, String defaultValue) {
        return super.getString(context, key, defaultValue);
    }

    @Override
    public SharedPreferences getConfigPreferenceManager(Context context) {
        return super.getConfigPreferenceManager(context);
    }

}
