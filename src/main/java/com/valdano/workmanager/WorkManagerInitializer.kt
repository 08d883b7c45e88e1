/*
 * An androidx.startup initializer that sets up WorkManager with a default configuration at app
 * startup and returns the instance.
 */
package com.valdano.workmanager

import android.content.Context
import androidx.startup.Initializer
import androidx.work.Configuration
import androidx.work.WorkManager

class WorkManagerInitializer : Initializer<WorkManager> {
    override fun create(context: Context): WorkManager {
        val configuration = Configuration.Builder().build()
        // WorkManager.initialize throws if WorkManager was already initialized.
        WorkManager.initialize(context, configuration)
        return WorkManager.getInstance(context)
    }

    /**
     * Having no dependencies means no other initializer has to run first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
