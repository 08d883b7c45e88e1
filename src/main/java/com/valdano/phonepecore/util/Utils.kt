package com.valdano.phonepecore.util

import android.content.Context
import android.content.pm.PackageManager

object Utils {

    /**
     * True when this package holds ACCESS_NETWORK_STATE.
     */
    fun hasAccessNetworkStatePermission(context: Context): Boolean {
        val res: Int = context.packageManager.checkPermission(
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            context.packageName
        )
        return res == PackageManager.PERMISSION_GRANTED
    }
}
