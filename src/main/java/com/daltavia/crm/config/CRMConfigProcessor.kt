/*
 * Receives raw CRM notification config text and starts a background IO task that parses it as JSON
 * into a CRMNotificationsConfigModel and hands the result to the CRM core. The Gson instance and
 * the CRM object come from the Hilt entry point inside that task.
 */
package com.daltavia.crm.config

import android.content.Context
import com.daltavia.crm.di.CrmEntryPoint
import com.valdano.crm.contract.CRMNotificationsConfigModel
import com.valdano.ncore.api.anchor.annotation.configprocessor.ConfigProcessorCallback
import com.valdano.rn.crashlytics.Crashlytics
import com.valdano.taskmanager.api.TaskManager
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

class CRMConfigProcessor : ConfigProcessorCallback<Context> {
    override fun onRawConfigReceived(
        key: String,
        rawConfig: String,
        context: Context,
        downloadStrategy: String
    ): Boolean {
        // An empty config counts as handled: it returns true without parsing or updating anything.
        if (rawConfig.isEmpty())
            return true
        return try {
            // Parsing and the update run later on TaskManager.taskIO, so the true returned below
            // only means the task was started, not that the config was applied.
            TaskManager.taskIO.launch {
                val hiltEntryPoint = EntryPointAccessors.fromApplication(
                    context, CrmEntryPoint::class.java
                )
                val gson = hiltEntryPoint.provideGson()
                val rnCRM = hiltEntryPoint.provideRNCrm()

                rnCRM.crmCore.onConfigUpdated(
                    gson.fromJson(rawConfig, CRMNotificationsConfigModel::class.java)!!,
                    context
                )
            }
            true
        } catch (exception: Exception) {
            // Only failures while starting the task reach this catch; they are recorded and
            // reported as false.
            Crashlytics.recordException(Exception("CRM Config Failure", exception))
            false
        }
    }
}
