/*
 * Reads a string from the private "HarmonySharedPrefs" preferences file and returns newValue when
 * the key is absent; newValue is never stored.
 */
package com.valdano.harmony_internal.persistence

import android.content.Context
import com.valdano.harmony_internal.init.HarmonyInternalLogger
import com.valdano.harmony_internal.sdk.contract.HarmonyContract

internal object HarmonySharedPrefs {

    internal fun getOrPut(key: String, newValue: String): String = try {
        HarmonyContract.getContract().provideApplication().applicationContext
            .getSharedPreferences("HarmonySharedPrefs", Context.MODE_PRIVATE)
            ?.getString(key, newValue) ?: newValue
    } catch (t: Throwable) {
        // Any Throwable is logged with the key and newValue is returned, so callers never get an
        // exception.
        HarmonyInternalLogger.error("HarmonySharedPrefs", key, t)
        newValue
    }
}
