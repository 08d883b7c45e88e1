/*
 * Reports whether automatic time or automatic time zone is turned off, using the device's global
 * settings.
 */
package com.valdano.pv.core.utils

import android.content.Context
import android.provider.Settings

object PVNetworkUtil {

    fun isAutomaticTimeSettingDisabled(context: Context): Boolean {
        val isAutomaticTimeDisabled: Int = Settings.Global.getInt(
            context.contentResolver, Settings.Global.AUTO_TIME, 0
        )

        val isAutomaticTimeZoneDisabled: Int = Settings.Global.getInt(
            context.contentResolver, Settings.Global.AUTO_TIME_ZONE, 0
        )
        // Each value is 1 when the feature is on; a missing setting reads as 0, and either one at
        // 0 returns true.
        return isAutomaticTimeDisabled == 0 || isAutomaticTimeZoneDisabled == 0
    }
}
