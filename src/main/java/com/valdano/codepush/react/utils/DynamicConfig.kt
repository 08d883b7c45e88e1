/*
 * Thin string key-value store over one private SharedPreferences file, named by the caller, with
 * get-or-default, put and remove.
 */
package com.valdano.codepush.react.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * @param name name of shared pref file
 */
class DynamicConfig(context: Context, name: String) {

    /**
     * Taking the application context means the store does not keep the caller's own Context, such
     * as an Activity, alive.
     */
    private val sharedPref: SharedPreferences =
        context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * An absent key gives default, which may itself be null.
     */
    fun getStringByKey(key: String, default: String?) = sharedPref.getString(key, null) ?: default

    fun putStringByKey(key: String, value: String?) {
        // apply writes to disk in the background, but the in-memory value changes at once; a null
        // value removes the key.
        sharedPref.edit().putString(key, value).apply()
    }

    fun removeKey(key: String) {
        sharedPref.edit().remove(key).apply()
    }
}
