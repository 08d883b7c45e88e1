/*
 * Gives Java callers a static check that returns true only when the permission is currently
 * granted.
 */
@file:JvmName("RNPermissionsKt")

package com.valdano.rn.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

public fun checkPermission(context: Context, requestedPermission: String): Boolean =
  ContextCompat.checkSelfPermission(context, requestedPermission) == PackageManager.PERMISSION_GRANTED
