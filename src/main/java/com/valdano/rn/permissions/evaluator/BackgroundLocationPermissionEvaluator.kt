package com.valdano.rn.permissions.evaluator

import android.Manifest
import android.os.Build

/**
 * Background location evaluator, supported from Android Q; evaluate always returns true without
 * checking any state.
 */
class BackgroundLocationPermissionEvaluator : PermissionEvaluator(Build.VERSION_CODES.Q, Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
    override fun evaluate(): Boolean {
        return true
    }
}
