/*
 * Runs when a scheduled reminder fires and posts it as a drawer notification through the CRM local
 * notification API. doWork checks that a user is logged in and that the input's userID equals the
 * current encrypted user, and only then calls postReminderNotification. That method registers a
 * taskReminder tenant config and builds a JSON template from the message and task instance id. It
 * wraps the template in a LocalNotification and launches the post on a separate scope. doWork does
 * not wait for that post, and post failures only reach Crashlytics.
 */
package com.daltavia.taskReminder.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.daltavia.crm.di.CrmEntryPoint
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.valdano.crm.contract.CRMNotificationsConfigModel
import com.valdano.crm.contract.LocalTenant
import com.valdano.crm.contract.local.model.LocalNotification
import com.valdano.crm.contract.local.model.TenantType
import com.valdano.crm.contract.model.deferment.NoDeferment
import com.valdano.crm.contract.model.template.JsonTemplateModel
import com.valdano.ncore.preference.CoreConfig
import com.valdano.rn.crm.RNCrm
import com.valdano.taskmanager.api.TaskManager
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationScheduledWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
    /**
     * Each dependency is resolved lazily from the application's Hilt entry point, so no lookup
     * happens until doWork first needs it.
     */
    private val entryPoint: CrmEntryPoint by lazy {
        EntryPointAccessors.fromApplication<CrmEntryPoint>(appContext)
    }

    private val coreConfig: CoreConfig by lazy {
        entryPoint.provideCoreConfig()
    }

    /**
     * The notification properties receive the negated value, so they get false.
     */
    private val userDeletable = true

    private val rnCrm: RNCrm by lazy {
        entryPoint.provideRNCrm()
    }

    override suspend fun doWork(): Result {
        return withContext(TaskManager.ioContext) {
            // Success is returned even when a check fails, so a reminder for a logged-out or
            // different user is dropped rather than retried.
            if (coreConfig.isLoggedIn() && isAuthorized()) {
                postReminderNotification()
            }
            Result.success()
        }
    }

    private fun isAuthorized(): Boolean {
        // A missing or non-string value becomes null and then matches only a null current user.
        val encryptedUserId: String? = inputData.keyValueMap["userID"] as? String
        return encryptedUserId == coreConfig.encryptedCurrentUser
    }

    private suspend fun postReminderNotification() = withContext(TaskManager.ioContext) {
        val messageFromTaskKey = inputData.keyValueMap["taskMessage"] as? String
        val message = messageFromTaskKey ?: "Click to view on Today's Reminder"
        // This is a hard cast, so a missing taskInstanceId throws here and the work fails instead
        // of posting.
        val taskInstanceId = inputData.keyValueMap["taskInstanceId"] as String

        val response = CRMNotificationsConfigModel(
            mutableMapOf("taskReminder" to LocalTenant("BUILD_EXPIRY", listOf("DRAWER"))),
            true,
            null,
            null,
            null
        )
        // The tenant config is pushed on every run, just before the post. The notification below
        // reuses the same taskReminder name and BUILD_EXPIRY type.
        rnCrm.crmCore.onConfigUpdated(response, appContext)

        // The template text is parsed back into an object. Its templateParams child and the whole
        // object are both passed to JsonTemplateModel.
        val templateJson = JsonParser.parseString(getTemplate(message, taskInstanceId)).asJsonObject
        val notification = LocalNotification(
            "2467899637",
            "taskReminder",
            TenantType.BUILD_EXPIRY.type,
            listOf(
                LocalNotification.Placement.DrawerPlacement(
                    JsonTemplateModel(
                        "TITLE_MESSAGE_IMAGE",
                        templateJson.getAsJsonObject("templateParams"),
                        null,
                        templateJson
                    ),
                    Long.MAX_VALUE,
                    NoDeferment(),
                    null,
                    properties = LocalNotification.Placement.DrawerPlacement.Properties(false)
                )
            ),
            properties = LocalNotification.Properties(!userDeletable)
        )

        // The launch is not awaited, so the surrounding withContext returns at once. Success can
        // therefore be reported before the post completes or fails.
        TaskManager.taskIO.launch {
                try {
                    rnCrm.crmCore.provideLocalZencastApi()
                        .provideUpdateApi()
                        .postNotification(
                            listOf(notification),
                            TenantType.BUILD_EXPIRY
                        )
                } catch (e: Exception) {
                    // The exception is wrapped with the worker's class name as its message so that
                    // reports can be traced to this worker.
                    FirebaseCrashlytics.getInstance().recordException(
                        Exception(NotificationScheduledWorker::class.java.simpleName, e)
                    )
                }
            }

    }

    /**
     * The template's title is fixed, and only the message and the task_instance_id filter value
     * vary. Tapping the notification opens FilteredTaskList narrowed to that one instance.
     */
    private fun getTemplate(message: String, taskInstanceId: String): String {
        // Escape the values so they stay valid content of the JSON strings below
        val escapedMessage = JsonPrimitive(message).toString().removeSurrounding("\"")
        val escapedTaskInstanceId = JsonPrimitive(taskInstanceId).toString().removeSurrounding("\"")
        return """
{
    "templateId": "TITLE_MESSAGE_IMAGE",
    "templateParams": {
        "value": {
            "title": "Task Reminder",
            "message": "$escapedMessage"
        }
    },
    "nav": {
        "key": "FilteredTaskList",
        "params": {
            "redirection_data": {
                "data": [
                    {
                        "key": "appBarTitle",
                        "value": "Task Reminder"
                    },
                    {
                        "key": "sorter",
                        "value": "RESCHEDULE"
                    },
                    {
                        "key": "taskSearchRequestType",
                        "value": "ASSIGNED_VIEW"
                    },
                    {
                        "key": "filters",
                        "value": [
                            {
                                "filterType": "IN",
                                "fieldName": "task_instance_id",
                                "values": [ "$escapedTaskInstanceId" ]
                            }
                        ]
                    }
                ]
            }
        },
        "callToAction": []
    }
}
"""
    }

    companion object
}
