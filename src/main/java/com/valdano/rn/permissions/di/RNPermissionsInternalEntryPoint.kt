/*
 * Accessor for RNPermissionsManager; the internal modifier keeps it within this module.
 */
package com.valdano.rn.permissions.di

import com.valdano.rn.permissions.RNPermissionsManager

internal interface RNPermissionsInternalEntryPoint {
    fun provideRnPermissionManager(): RNPermissionsManager
}
