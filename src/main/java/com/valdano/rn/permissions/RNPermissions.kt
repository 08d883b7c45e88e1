/*
 * Gives a static entry point to the permission system by handing requests and activity lifecycle
 * events to an RNPermissionsManager taken from the Hilt application graph. init must run before
 * any delegating call. The full-screen-intent methods work on their own: they check the permission
 * through NotificationManager and either open the system settings page or start PermissionActivity
 * with stored rationale options.
 */
package com.valdano.rn.permissions

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import com.valdano.rn.crashlytics.Crashlytics
import com.valdano.rn.permissions.di.RNPermissionsInternalEntryPoint
import com.valdano.rn.permissions.model.PermissionRationaleSheetOptions
import com.valdano.rn.permissions.model.PermissionRequest
import com.valdano.rn.permissions.model.PermissionResult
import com.valdano.rn.permissions.ui.PermissionActivity
import dagger.hilt.android.EntryPointAccessors

public object RNPermissions {
  /**
   * Touching this before init throws UninitializedPropertyAccessException, so every delegating
   * method depends on init running first.
   */
  private lateinit var manager: RNPermissionsManager

  /**
   * PermissionActivity reads this; it is written only when a rationale flow starts and is never
   * cleared here.
   */
  internal var rationaleSheetOptions: PermissionRationaleSheetOptions? = null
    private set

  public fun init(context: Context) {
    manager = EntryPointAccessors
      .fromApplication(context, RNPermissionsInternalEntryPoint::class.java)
      .provideRnPermissionManager()
  }

  public fun request(request: PermissionRequest, callback: (Boolean) -> Unit) {
    manager.request(request, callback)
  }

  public fun requestMultiple(
    requests: List<PermissionRequest>,
    callback: (Map<String, PermissionResult>) -> Unit
  ) {
    manager.requestMultiple(requests, callback)
  }

  internal fun onActivityCreated(activity: PermissionActivity) {
    manager.onActivityCreated(activity)
  }

  internal fun onActivityDestroyed(activity: Activity) {
    manager.onActivityDestroyed(activity)
  }

  internal fun checkStatus() {
    manager.checkStatusAfterOpenSettings()
  }

  public fun requestFullScreenIntentPermission(
    activity: AppCompatActivity,
    rationaleSheetOptions: PermissionRationaleSheetOptions?
  ) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      return
    }
    // Without rationale options the settings page opens at once. With them, the options are stored
    // before PermissionActivity starts so that the FULL_SCREEN_INTENT flow can read them.
    if (rationaleSheetOptions == null) {
      launchFullScreenIntentSettingsPage(activity)
      return
    } else {
      this.rationaleSheetOptions = rationaleSheetOptions
      val intent = Intent(activity, PermissionActivity::class.java).apply {
        putExtra("FLOW", "FULL_SCREEN_INTENT")
      }
      activity.startActivity(intent)
      return
    }
  }

  public fun checkFullScreenIntentPermission(context: Context): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      return true
    }
    // Any failure, such as a missing service or a failed cast, is recorded and reported as not
    // granted.
    return runCatching {
      val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

      notificationManager.canUseFullScreenIntent()
    }.onFailure {
      Crashlytics.recordException(Exception("RNPermission :: checkFullScreenIntentPermission", it))
    }.getOrDefault(false)
  }

  @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
  internal fun launchFullScreenIntentSettingsPage(activity: AppCompatActivity) {
    val intent = Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT).apply {
      // The package URI points the settings screen at this app's own entry.
      data = Uri.fromParts("package", activity.packageName, null)
    }
    activity.startActivity(intent)
  }
}
