/*
 * Stores a single string, the field type map, in the app's private rnAnalyticsConfig shared
 * preferences.
 */
package com.valdano.rn.analytics.core.pref

import android.content.Context
import android.content.SharedPreferences

class RNAnalyticsConfig(private val context: Context) {
    companion object {
        private const val PREF_NAME = "rnAnalyticsConfig"
        private const val FIELD_TYPE_MAP = "fieldTypeMap"

    }

    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    var fieldTypeConfig: String?
        get() = sharedPreferences.getString(FIELD_TYPE_MAP, null)
        set(value) {
            // apply updates the in-memory value at once and writes to disk later; setting null
            // removes the key.
            sharedPreferences.edit().putString(FIELD_TYPE_MAP, value).apply()
        }
}
