package com.valdano.kernel

import android.app.Application
import com.valdano.Core
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.ncore.preference.CoreConfig
import com.valdano.phonepecore.userStateAnchor.startup.RegisterAppStartUpTasks
import okhttp3.mockwebserver.MockWebServer

/**
 * The kernel's part of the application start, in the order MainApplication and
 * FosApplicationFramework run it: the anchor factory and Core's before-create step in the
 * application's constructor, then in onCreate the network kernel (through the network tests' host,
 * which points it at the test's server), the start-up tasks and Core's created step.
 */
object KernelStart {

    fun start(
        app: Application,
        server: MockWebServer,
        startUpTasks: Boolean = false,
        beforeCreated: () -> Unit = {}
    ): CoreConfig {
        Core.registerAnchorFactory()
        Core.onBeforeApplicationCreate()
        beforeCreated()
        NetworkTestHost.start(server)
        val coreConfig = CoreSingletonModule.getInstance(app).provideCoreConfig()
        // WorkManager can be made once a process, so only the start-up test asks for it.
        if (startUpTasks) RegisterAppStartUpTasks.onApplicationCreated(app)
        Core.onApplicationCreated(app, coreConfig)
        return coreConfig
    }
}
