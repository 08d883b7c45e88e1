/*
 * Holds one permission to request with optional rationale sheet and denied dialog settings, and
 * identifies a request by its permission string alone.
 */
package com.valdano.rn.permissions.model

/**
 * Data class to hold the details of a permission request.
 */
data class PermissionRequest @JvmOverloads constructor(
    val permission: String,
    val rationaleSheetOptions: PermissionRationaleSheetOptions? = null,
    val deniedDialogOptions: PermissionDeniedDialogOptions? = null,
    val isMandatory: Boolean = false,
    val showRationaleFirst: Boolean = false,
    val shouldShowOpenSettingsDialog: () -> Boolean = { true },
    val priority: Int = Int.MAX_VALUE
) {

    // Only the permission string is compared, so two requests for the same permission with
    // different priorities still compare equal.
    override fun equals(other: Any?): Boolean {
        return other is PermissionRequest && permission == other.permission
    }

    // Hashes the permission string alone to stay consistent with equals in hash-based sets and
    // maps.
    override fun hashCode(): Int {
        return permission.hashCode()
    }

}
