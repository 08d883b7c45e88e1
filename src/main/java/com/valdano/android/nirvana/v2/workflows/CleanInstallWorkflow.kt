/*
 * Runs a clean install by asking the micro-app installer to install the Nirvana bundles, and then
 * installs micro apps only when that call returns true.
 */
package com.valdano.android.nirvana.v2.workflows

import com.valdano.android.nirvana.v2.MicroAppInstaller
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.cache.ISingletonObject
import com.valdano.taskmanager.api.TaskManager

class CleanInstallWorkflow constructor(
    private val nirvanaObjectFactory: NirvanaObjectFactory,
    private val taskManager: TaskManager = nirvanaObjectFactory.taskManager,
    private val microAppInstaller: MicroAppInstaller = nirvanaObjectFactory.microAppInstaller
) : Runnable, ISingletonObject {

    override fun run() {
        // When installNirvanaBundles returns false, installMicroApps is not called at all during
        // this run.
        if (microAppInstaller.installNirvanaBundles()) {
            microAppInstaller.installMicroApps()
        }
    }
}
