/*
 * Decides whether the permissions described by a PermissionData are satisfied.
 * getRequiredPermissions turns each entry's type into Android manifest permissions and folds every
 * entry's mandatory flag into one boolean. checkIfRequiredPermissionsAreGranted tests each
 * manifest permission against that flag, then defers to isLocationEnabled. That last step also
 * requires device location to be switched on whenever any LOCATION entry is present.
 */
package com.valdano.pv.core.util.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.valdano.base.section.model.PermissionData

class PermissionUtil {
    companion object {
        fun checkIfRequiredPermissionsAreGranted(
            context: Context,
            permissionData: PermissionData
        ): Boolean {
            // Example: an optional LOCATION entry plus a mandatory CAMERA entry gives ([COARSE,
            // FINE, CAMERA], true), so a denied location permission still fails the check.
            val permissions = getRequiredPermissions(permissionData)
            // A missing permission only fails the check when some permission is mandatory
            permissions.first.forEach { permission ->
                if (ContextCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED && permissions.second
                ) {
                    return false
                }
            }
            // Reached when every permission is granted or none is mandatory, so a LOCATION entry
            // with location switched off returns false either way.
            return isLocationEnabled(permissionData, context)
        }

        fun isLocationEnabled(permissionData: PermissionData, context: Context): Boolean {
            // A null permission list, or one with no LOCATION entry, counts as enabled.
            permissionData.permissions?.forEach { permission ->
                if (permission.permissionType == "LOCATION") {
                    return context.isLocationEnabled()
                }
            }
            return true
        }

        /**
         * Duplicate entries of the same type add their permissions twice, since the list is not
         * deduplicated.
         */
        fun getRequiredPermissions(permissionData: PermissionData): Pair<ArrayList<String>, Boolean> {
            val manifestPermissions = arrayListOf<String>()
            var isMandatory = false
            permissionData.permissions?.forEach {
                manifestPermissions.addAll(
                    getManifestPermissionBasedOnPermissionType(
                        it.permissionType
                    )
                )
                // Once any entry is mandatory, the flag stays true for the rest of the loop.
                isMandatory = if (it.isMandatory) true else isMandatory
            }
            return Pair(manifestPermissions, isMandatory)
        }

        private fun getManifestPermissionBasedOnPermissionType(permissionType: String?): ArrayList<String> {
            // The type must match exactly, case included; a null or unrecognised type yields no
            // permissions.
            return when (permissionType) {
                "LOCATION" -> arrayListOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )

                "CAMERA" -> arrayListOf(
                    Manifest.permission.CAMERA
                )

                else -> arrayListOf()
            }
        }

        /**
         * On API 28 and later this asks LocationManager directly. Older versions read the secure
         * LOCATION_MODE setting, treating a missing value as off and any other mode as enabled.
         */
        fun Context.isLocationEnabled(): Boolean {
            var isLocationEnabled = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val locationManager: LocationManager =
                    getSystemService(Context.LOCATION_SERVICE) as LocationManager
                isLocationEnabled = locationManager.isLocationEnabled
            } else {
                val mode: Int = Settings.Secure.getInt(
                    contentResolver,
                    Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF
                )
                isLocationEnabled = mode != Settings.Secure.LOCATION_MODE_OFF
            }
            return isLocationEnabled
        }
    }
}
