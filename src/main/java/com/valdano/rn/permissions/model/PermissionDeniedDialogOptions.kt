package com.valdano.rn.permissions.model

import androidx.annotation.DrawableRes
import com.valdano.rn.permissions.R

/**
 * Data class to hold values for showing "Settings Denied" Dialog.
 */
data class PermissionDeniedDialogOptions(
    val title: String,
    val description: String,
    @DrawableRes val icon: Int = R.drawable.ic_outline_error,
    val settingBtn: String = "OPEN SETTINGS",
    val denyBtn: String = "CANCEL",
    val openSettingClickListener: (() -> Unit)? = null,
    val cancelDialogListener: (() -> Unit)? = null
)
