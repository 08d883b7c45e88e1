package com.valdano.sharedprefs;

import android.content.Context;

/**
 * Reads and writes values in a named private SharedPreferences file.
 */
public final class Prefs {

    private Prefs() {
    }

    /**
     * Returns defValue when prefName holds no value under key.
     */
    public static String getPrefString(Context context, String key, String defValue, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setPref(Context context, String key, String value, String prefName) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void setPref(Context context, String key, int value, String prefName) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * Returns defValue when prefName holds no value under key.
     */
    public static int getPrefInt(Context context, String key, int defValue, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /**
     * Removes every value in prefName; other files keep theirs.
     */
    public static void clearAll(Context context, String prefName) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
