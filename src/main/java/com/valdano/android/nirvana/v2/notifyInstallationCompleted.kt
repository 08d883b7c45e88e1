/*
 * Suspending MicroAppInstaller extension that forwards a finished MicroApp to the listener's
 * onInstallationCompleted, running in the caller's coroutine.
 */
package com.valdano.android.nirvana.v2

import com.valdano.android.nirvana.v2.database.entities.MicroApp

internal suspend fun MicroAppInstaller.notifyInstallationCompleted(listener: MicroAppInstallerListener, microApp: MicroApp) {
    listener.onInstallationCompleted(microApp)
}
