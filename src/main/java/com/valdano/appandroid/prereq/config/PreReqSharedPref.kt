package com.valdano.appandroid.prereq.config

import android.content.Context
import android.content.SharedPreferences

import com.valdano.appandroid.prereq.core.PreReqManager

object PreReqSharedPref {

    private var preference: SharedPreferences? = null

    /**
     * Flag to enable/disable pre-requisite SDK.
     */
    fun isPreReqSDKEnabled(): Boolean = readBooleanFlag("preReqEnabled") { true }

    /**
     * Retrieve given key from Shared Preference
     */
    private fun readBooleanFlag(key: String, defaultValue: () -> Boolean): Boolean {
        // Until appContext is set, this returns the default and caches no preferences.
        return PreReqManager.appContext?.let {
            getPreference(it).getBoolean(key, defaultValue())
        } ?: defaultValue()
    }

    /**
     * Get SharedPreference for [context] for this SDK
     */
    private fun getPreference(context: Context): SharedPreferences =
        preference ?: context.getSharedPreferences("preReqConfig", Context.MODE_PRIVATE).also {
            // Cached after the first lookup. Later calls ignore the context passed in.
            preference = it
        }
}
