/*
 * Makes a screen wait for camera, microphone and fine-location permissions, and for the device
 * location service, but only when the subclass reports one particular redirection provider type.
 * isAllPermissionsGranted checks each permission and launches a multiple-permission request when
 * one is missing. The result callback then either shows a denial dialog or hands control to
 * checkPermissionsAndLoadUrl. The dialog on screen is kept in one field, which onResume uses to
 * notice that the user came back with everything granted, close the dialog and call loadUrl.
 */
package com.valdano.pv.core.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.valdano.pv.R
import com.valdano.pv.core.permission.MPermissionDialog
import com.valdano.pv.core.permission.MPermissionDialogImp
import com.valdano.pv.core.util.location.LocationUtil

abstract class BasePermissionHandlerActivity : AppCompatActivity(),
    IPermissionHandlerListeners {
    /**
     * Holds the dialog on screen, if any; each new dialog dismisses the previous one, and onResume
     * reads a non-null value as a dialog still waiting.
     */
    private var permissionDialog: MPermissionDialog? = null

    /**
     * Requested together; one denied entry fails the whole check.
     */
    private val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Registered as a property initializer because the activity result API needs registration
     * before the activity is STARTED; the callback gets a map from permission name to grant
     * outcome.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts
                .RequestMultiplePermissions()
        ) { permissions ->
            handlePermissionResult(permissions)
        }

    /**
     * With onResume true it only checks and never launches a request or shows a dialog, so it can
     * run on every resume without prompting again. It returns false at the first missing
     * permission: with camera granted and audio denied, it stops at audio.
     */
    protected fun isAllPermissionsGranted(onResume: Boolean = false): Boolean {
        if (getRedirectionProviderType() == "IDFY") {
            permissions.forEach {
                if (ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
                    if (!onResume) requestPermissionLauncher.launch(permissions)
                    return false
                }
            }
            // Granted permissions are not enough: the device location service must also be
            // switched on.
            return checkDeviceLocation(onResume)
        }
        // Any other provider type has nothing to check, so it counts as fully granted.
        return true
    }

    override fun onResume() {
        super.onResume()
        // Reloads only if a dialog had been shown; a resume with nothing pending leaves the page
        // alone.
        if (isAllPermissionsGranted(true) && permissionDialog != null) {
            permissionDialog?.dismiss()
            permissionDialog = null
            loadUrl()
        }
    }

    private fun checkDeviceLocation(onResume: Boolean): Boolean {
        if (!LocationUtil.isLocationServiceEnabled(this)) {
            // Same rule as isAllPermissionsGranted: the dialog appears only on an explicit check,
            // never from onResume.
            if (!onResume)
                showPermissionsDialog("location")
            return false
        }
        return true
    }

    private fun handlePermissionResult(permissions: Map<String, Boolean>) {
        // An empty result map is ignored, and any dialog stays as it was.
        if (permissions.isNotEmpty()) {
            for (permission in permissions.entries) {
                // The first denied entry shows the denial dialog and stops; later entries are not
                // examined.
                if (permission.value.not()) {
                    showPermissionsDialog()
                    return
                }
            }
            permissionDialog?.dismiss()
            permissionDialog = null
            // Everything was granted, so control passes to checkPermissionsAndLoadUrl, whose
            // interface default does nothing.
            checkPermissionsAndLoadUrl()
        }
    }

    private fun showPermissionsDialog(dialogTag: String? = null) {
        permissionDialog?.dismiss()

        if (dialogTag == "location") {
            // Read once so the label and rationale flag agree. If the service is off, the dialog
            // gets the settings label and no rationale. If it is on, it gets the allow label and a
            // rationale.
            val isLocationOff = !LocationUtil.isLocationServiceEnabled(this)
            permissionDialog =
                MPermissionDialogImp(
                    this,
                    object : MPermissionDialog.PermissionDialogListener {
                        override fun requestPermission() {
                            checkPermissionsAndLoadUrl()
                        }

                        override fun handleAction() {
                            // Only the location dialog passes handleAction = true; this opens the
                            // system location settings, and the user's return goes through
                            // onResume.
                            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }
                    }
                )

            val actionText =
                if (isLocationOff)
                    this.getString(R.string.go_to_settings)
                else
                    this.getString(R.string.allow_permission)
            permissionDialog?.setCancelable(false)
            permissionDialog?.show(
                message = getString(R.string.location_disabled),
                actionMessage = actionText,
                showRationale = !isLocationOff,
                handleAction = true
            )
        } else {
            permissionDialog =
                MPermissionDialogImp(
                    this,
                    object : MPermissionDialog.PermissionDialogListener {
                        override fun requestPermission() {
                            checkPermissionsAndLoadUrl()
                        }
                    }
                )
            // True if any permission in the list can still be asked for again
            var showRationale: Boolean? = null
            // shouldShowRequestPermissionRationale is false both for a permission never asked and
            // for one denied permanently. So if no permission needs a rationale, the variable
            // stays null, and null is handled the same as false below.
            permissions.forEach { permission ->
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                    showRationale = true
            }

            // Example: audio denied once gives a rationale and the allow label; audio denied with
            // don't-ask-again gives none and the settings label.
            val actionText =
                if (showRationale == true)
                    this.getString(R.string.allow_permission)
                else
                    this.getString(R.string.go_to_settings)
            permissionDialog?.setCancelable(false)
            permissionDialog?.show(
                message = getString(R.string.permission_denied_video_call),
                actionMessage = actionText,
                showRationale = showRationale == true,
                handleAction = false
            )
        }
    }

    /**
     * Subclasses override this to turn the checks on; the default value skips them all.
     */
    open fun getRedirectionProviderType(): String {
        return "DIGILOCKER"
    }
}
