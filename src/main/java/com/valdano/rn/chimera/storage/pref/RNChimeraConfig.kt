/*
 * Persists Chimera settings in a private shared-preferences file: an app context string and the
 * set of keys to prefetch. Each write goes through apply, so it is saved asynchronously.
 */
package com.valdano.rn.chimera.storage.pref

import android.content.Context
import android.content.SharedPreferences

/**
 * Maintains configurations for the Chimera for a given context
 */
class RNChimeraConfig(private val context: Context) {
    /**
     * Lazy, so the preferences file is opened only on the first read or write, not when the config
     * object is created.
     */
    private val preference: SharedPreferences by lazy {
        context.getSharedPreferences("rn_chimera_config", Context.MODE_PRIVATE)
    }

    companion object {
        private const val KEY_CHIMERA_APP_CONTEXT = "key_chimera_app_context"
        private const val KEY_CHIMERA_KEYS = "key_chimera_actual"
        private val DEFAULT_KEY_CHIMERA_KEYS = HashSet<String>()
    }

    /**
     * Stores the chimera keys that need to be prefetched
     */
    fun setChimeraKeysToDownload(value: Set<String>?) {
        // Passing null removes the stored set, as SharedPreferences.Editor.putStringSet defines.
        preference.edit().putStringSet(KEY_CHIMERA_KEYS, value).apply()
    }

    var chimeraAppContext: String?
        get() = preference.getString(KEY_CHIMERA_APP_CONTEXT, null)
        set(value) {
            preference.edit().putString(KEY_CHIMERA_APP_CONTEXT, value).apply()
        }
}
