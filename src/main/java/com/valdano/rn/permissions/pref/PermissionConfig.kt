/*
 * Reads permission-dialog texts and a settings-visit flag from a private SharedPreferences file.
 * When a text key has no stored value, the bundled string resource is used instead. The texts are
 * only read here. Only openSettingsClicked is written: PermissionDeniedBottomSheet sets it before
 * opening system settings, and PermissionActivity.onResume reads and clears it.
 */
package com.valdano.rn.permissions.pref

import android.content.Context
import android.content.SharedPreferences
import com.valdano.rn.permissions.R

class PermissionConfig(
    private val context: Context
) {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PERMISSION_CONFIG_FILE, Context.MODE_PRIVATE)

    /**
     * Each access reads SharedPreferences again, so a value stored later is picked up on the next
     * read.
     */
    val deniedDialogCommonTitle: String
        get() = sharedPreferences.getString(DENIED_DIALOG_COMMON_TITLE, null)
            ?: context.getString(R.string.permission_denied_dialog_title)

    val deniedDialogCommonDesc: String
        get() = sharedPreferences.getString(DENIED_DIALOG_COMMON_DESC, null)
            ?: context.getString(R.string.permission_denied_common_desc)

    /**
     * apply() writes to disk asynchronously but updates the in-memory value at once, so a read
     * straight after the set sees the new value.
     */
    var openSettingsClicked: Boolean
        get() = sharedPreferences.getBoolean(OPEN_SETTINGS_CLICKED, false)
        set(value) {
            sharedPreferences.edit().putBoolean(OPEN_SETTINGS_CLICKED, value).apply()
        }

    val settingsButtonText: String
        get() = sharedPreferences.getString(DENIED_DIALOG_SETTING_BTN_TEXT, null)
            ?: context.getString(R.string.open_settings_dialog)

    companion object {
        private const val PERMISSION_CONFIG_FILE = "permissionConfig"

        private const val DENIED_DIALOG_COMMON_TITLE = "DENIED_DIALOG_COMMON_TITLE"
        private const val DENIED_DIALOG_COMMON_DESC = "DENIED_DIALOG_COMMON_DESC"
        private const val DENIED_DIALOG_SETTING_BTN_TEXT = "DENIED_DIALOG_SETTING_BTN_TEXT"
        private const val OPEN_SETTINGS_CLICKED = "OPEN_SETTINGS_CLICKED"
    }
}
