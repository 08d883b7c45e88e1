/*
 * Keeps a random UUID in private shared preferences and returns the same value on later calls,
 * creating one only when none is stored yet.
 */
package com.valdano.business.depository.eleven

import android.content.Context
import android.content.SharedPreferences

import java.util.UUID

class PBElevenPref(context: Context) {
    companion object {
        private const val PB_ELEVEN_PREF = "pb_eleven_pref"
        private const val APP_UNIQUE_INSTANCE_ID = "APP_UNIQUE_INSTANCE_ID"
    }

    private val pbElevenPref: SharedPreferences = context.getSharedPreferences(PB_ELEVEN_PREF, Context.MODE_PRIVATE)

    // Generated on first access and persisted, so it stays the same for this install.
    fun getAppUniqueInstanceId() : String {
        var appUniqueInstanceId = pbElevenPref.getString(APP_UNIQUE_INSTANCE_ID, null)
        if (appUniqueInstanceId == null) {
            appUniqueInstanceId = UUID.randomUUID().toString()
            // apply() writes in the background, so the value is returned before the disk write is
            // known to have finished.
            pbElevenPref.edit().putString(APP_UNIQUE_INSTANCE_ID, appUniqueInstanceId).apply()
        }
        return appUniqueInstanceId
    }
}
