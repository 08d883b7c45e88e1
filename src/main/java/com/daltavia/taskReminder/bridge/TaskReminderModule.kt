/*
 * Exposes task reminders to React Native under the name "TaskReminder", with calls to add, update,
 * remove and bulk-sync reminders. Each call goes to ReminderManager with a WMInputDataModel that
 * uses the task id as its tag. The current user is read from a CoreConfig, which is resolved
 * lazily through a Hilt entry point on the application. syncAllReminders parses the JS array with
 * TaskReminderPayloadHelper and then calls updateReminder once for each parsed task.
 */
package com.daltavia.taskReminder.bridge

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.daltavia.crm.di.CrmEntryPoint
import com.daltavia.taskReminder.TaskReminderPayloadHelper
import com.daltavia.taskReminder.manager.ReminderManager
import com.valdano.ncore.preference.CoreConfig
import com.valdano.workmanager.WMInputDataModel
import dagger.hilt.android.EntryPointAccessors

class TaskReminderModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * The entry point and the CoreConfig are looked up on the first reminder call, not when the
     * module is built.
     */
    private val entryPoint by lazy {
        EntryPointAccessors.fromApplication(
            reactContext,
            CrmEntryPoint::class.java
        )
    }

    private val coreConfig: CoreConfig by lazy {
        entryPoint.provideCoreConfig()
    }

    override fun getName(): String {
        return TAG
    }

    @ReactMethod
    fun addReminder(taskId: String, taskMessage: String, taskState: String, time: Double) {
        // time.toLong() drops any fraction, so 1700.9 becomes 1700.
        ReminderManager.addReminder(
            reactApplicationContext, WMInputDataModel(
                tag = taskId,
                message = taskMessage,
                userId = coreConfig.getEncryptedCurrentUser(),
                taskState = taskState
            ), time.toLong()
        )
    }

    @ReactMethod
    fun updateReminder(taskId: String, taskMessage: String, taskState: String, time: Double) {
        ReminderManager.updateReminder(
            reactApplicationContext, WMInputDataModel(
                tag = taskId,
                message = taskMessage,
                userId = coreConfig.getEncryptedCurrentUser(),
                taskState = taskState
            ), time.toLong()
        )
    }

    @ReactMethod
    fun removeReminder(taskId: String) {
        // The task id here matches the tag used when the reminder was added or updated.
        ReminderManager.removeReminder(reactApplicationContext, taskId)
    }

    @ReactMethod
    fun syncAllReminders(payload: ReadableArray?) {
        val taskList = TaskReminderPayloadHelper.convertReadableArrayToTaskModel(payload)
        for (task in taskList) {
            // Every entry goes through updateReminder, never through addReminder.
            updateReminder(
                taskId = task.taskId,
                taskMessage = task.taskMessage,
                taskState = task.taskState,
                time = task.time
            )
        }
    }

    companion object {
        /**
         * getName returns this value, which is the name JS uses to find the module.
         */
        private const val TAG = "TaskReminder"
    }
}
