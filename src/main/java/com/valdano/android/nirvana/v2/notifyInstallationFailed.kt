/*
 * Suspending MicroAppInstaller extension that reports failure through the listener's
 * onInstallationFailed.
 */
package com.valdano.android.nirvana.v2

internal suspend fun MicroAppInstaller.notifyInstallationFailed(listener: MicroAppInstallerListener) {
    listener.onInstallationFailed()
}
