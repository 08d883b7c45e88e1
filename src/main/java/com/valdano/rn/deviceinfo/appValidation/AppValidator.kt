/*
 * Checks the device for root, disabled automatic time and enabled developer options, and publishes
 * at most one blocking reason through a state flow. validateDevice runs the checks in a coroutine
 * launched on TaskManager.taskIO and replaces the flow's value. The value stays NONE until the
 * first validation finishes.
 */
package com.valdano.rn.deviceinfo.appValidation

import android.content.Context
import android.provider.Settings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.rn.deviceinfo.guardian.GuardianHelper
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

object AppValidator {

    private val _appValidationFlow = MutableStateFlow(AppBlockerType.NONE)
    val appValidationFlow: StateFlow<AppBlockerType> = _appValidationFlow

    fun isDeveloperOptionsEnabled(context: Context): Boolean {
        return try {
            // The setting defaults to 0 when absent, so a missing value reads as disabled. Read
            // errors are reported to Crashlytics and also give false.
            Settings.Global.getInt(
                context.contentResolver,
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                0
            ) == 1
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            false
        }
    }

    fun validateDevice(context: Context): Job = TaskManager.taskIO.launch {
        // True when automatic date or automatic time zone is turned off.
        val isDateTimeSet = isAutomaticTimeDisabled(context)
        val isRooted = GuardianHelper.isRooted()
        val isDeveloperOptionsEnabled = isDeveloperOptionsEnabled(context)

        // Checks are prioritised: root, then automatic time, then developer options
        _appValidationFlow.update {
            // For example, a rooted device with developer options on yields ROOT_BLOCKER only.
            when {
                isRooted -> AppBlockerType.ROOT_BLOCKER
                isDateTimeSet -> AppBlockerType.AUTOMATIC_TIME_BLOCKER
                isDeveloperOptionsEnabled -> AppBlockerType.DEVELOPER_OPTIONS_BLOCKER
                else -> AppBlockerType.NONE
            }
        }
    }

    fun isAutomaticTimeDisabled(context: Context): Boolean {
        val isAutomaticDate = Settings.Global.getInt(
            context.contentResolver,
            Settings.Global.AUTO_TIME,
            0
        ) == 0

        val isAutomaticTimeZone = Settings.Global.getInt(
            context.contentResolver,
            Settings.Global.AUTO_TIME_ZONE,
            0
        ) == 0

        // Either setting being off, or absent since the default is 0, makes this true. For
        // example, AUTO_TIME on with AUTO_TIME_ZONE off returns true.
        return isAutomaticDate || isAutomaticTimeZone
    }

    enum class AppBlockerType {
        ROOT_BLOCKER,
        AUTOMATIC_TIME_BLOCKER,
        DEVELOPER_OPTIONS_BLOCKER,
        NONE
    }
}
