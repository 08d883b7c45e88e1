package com.valdano.rn.permissions.model

/**
 * Class for hold result of a permission request.
 *
 * @property permissionRequest The permission request details.
 * @property isGranted Whether the permission was granted or not.
 */

data class PermissionResult(
    val permissionRequest: PermissionRequest,
    var isGranted: Boolean
)
