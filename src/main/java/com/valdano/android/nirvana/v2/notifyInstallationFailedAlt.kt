/*
 * Top-level form of the failure notice, callable without a MicroAppInstaller receiver.
 */
package com.valdano.android.nirvana.v2

internal suspend fun notifyInstallationFailed(listener: MicroAppInstallerListener) {
    listener.onInstallationFailed()
}
