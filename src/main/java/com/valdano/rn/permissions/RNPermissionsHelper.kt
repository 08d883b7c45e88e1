/*
 * Maps a permission string to the icon shown in its denied dialog, with a generic error icon for
 * any permission not listed.
 */
package com.valdano.rn.permissions

import android.Manifest

public object RNPermissionsHelper {
  public fun getDeniedDialogIcon(permission: String): Int {
    return when (permission) {
      Manifest.permission.READ_SMS -> R.drawable.ic_outline_message
      Manifest.permission.POST_NOTIFICATIONS -> R.drawable.ic_outline_notification
      Manifest.permission.ACCESS_FINE_LOCATION -> R.drawable.ic_outline_location
      Manifest.permission.READ_PHONE_STATE -> R.drawable.ic_outline_phone_state
      Manifest.permission.READ_CONTACTS -> R.drawable.ic_outline_contact_access

      // Background location reuses the fine-location icon.
      Manifest.permission.ACCESS_BACKGROUND_LOCATION -> R.drawable.ic_outline_location
      else -> R.drawable.ic_outline_error
    }
  }
}
