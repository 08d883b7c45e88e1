/*
 * Declares the accessor through which callers obtain the PermissionConfig instance.
 */
package com.valdano.rn.permissions.di

import com.valdano.rn.permissions.pref.PermissionConfig

interface RNPermissionsEntryPoint {
    fun providePermissionConfig(): PermissionConfig
}
