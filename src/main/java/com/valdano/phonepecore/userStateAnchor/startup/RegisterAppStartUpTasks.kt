/*
 * Runs WorkManagerInitializer through androidx.startup's AppInitializer when onApplicationCreated
 * is called; AppInitializer keeps initialized components, so repeat calls reuse the first one.
 */
package com.valdano.phonepecore.userStateAnchor.startup

import android.content.Context
import androidx.startup.AppInitializer
import com.valdano.workmanager.WorkManagerInitializer

object RegisterAppStartUpTasks {

    fun onApplicationCreated(context: Context) {
        AppInitializer.getInstance(context)
            .initializeComponent(WorkManagerInitializer::class.java)
    }
}
