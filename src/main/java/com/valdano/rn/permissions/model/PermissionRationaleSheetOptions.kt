package com.valdano.rn.permissions.model

/**
 * Data-class to hold values for showing the rationale sheet.
 */
data class PermissionRationaleSheetOptions(
    val title: String,
    val description: List<String>,
    val positiveBtnText: String = "OK",
    val imageUrl: String?,
    val positiveClickListener: (() -> Unit)? = null,
    val negativeClickListener: (() -> Unit)? = null,
    val shownListener: (() -> Unit)? = null
)
