/*
 * Hosts the permission flow. On creation it either shows a rationale sheet that leads to the
 * full-screen-intent settings page, or registers itself with RNPermissions; onDestroy unregisters
 * it. The Hilt-injected PermissionConfig carries the flag that the denied sheet sets before
 * sending the user to app settings. onResume clears that flag and asks RNPermissions to recheck,
 * so each trip to settings triggers one status check.
 */
package com.valdano.rn.permissions.ui

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import com.valdano.rn.permissions.RNPermissions
import com.valdano.rn.permissions.pref.PermissionConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class PermissionActivity : Hilt_PermissionActivity() {
    @Inject
    lateinit var permissionConfig: PermissionConfig
    private lateinit var flow: String

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.statusBarColor = Color.TRANSPARENT

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // A missing extra becomes an empty string, which takes the else branch.
        flow = intent.getStringExtra("FLOW") ?: ""
        if (flow == "FULL_SCREEN_INTENT") {
                openFullScreenIntentSettings()
        } else {
            RNPermissions.onActivityCreated(this)
        }
    }

    private fun openFullScreenIntentSettings() {
        // Below API 34 (UPSIDE_DOWN_CAKE), or when no rationale options are set, this returns
        // without showing a sheet.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return
        val rationaleOptions = RNPermissions.rationaleSheetOptions ?: return
        // Passing false for isMandatory keeps the cancel button. Both callbacks call finish(), so
        // either choice closes this activity.
        PermissionRationaleSheet(this, rationaleOptions, false,
            onPositiveClicked = {
                RNPermissions.launchFullScreenIntentSettingsPage(this)
                finish()
            },
            onCancel = {
                finish()
            }
        ).apply {
            // Skips showing the sheet once the activity's instance state has been saved.
            if(!supportFragmentManager.isStateSaved) {
                show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RNPermissions.onActivityDestroyed(this)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before checkStatus(), so a later resume without another settings
        // visit does not recheck.
        if (permissionConfig.openSettingsClicked) {
            permissionConfig.openSettingsClicked = false
            RNPermissions.checkStatus()
        }
    }
}
