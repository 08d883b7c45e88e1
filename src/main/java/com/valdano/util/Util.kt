package com.valdano.util

import android.content.Context
import android.provider.Settings

object Util {
    /**
     * Return whether user has turned off automatic time or automatic timezone.
     * A setting that is not available counts as turned off.
     */
    fun isAutomaticTimeDisabled(context: Context): Boolean {
        val timeAutomatic: Int = Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME, 0)
        val timeZoneAutomatic: Int =
            Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME_ZONE, 0)
        // Returns false only when both settings are non-zero. Either one at 0, or absent (default
        // 0), returns true.
        return timeAutomatic == 0 || timeZoneAutomatic == 0
    }
}
