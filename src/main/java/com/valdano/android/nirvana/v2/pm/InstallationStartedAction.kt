/*
 * Forwards the start of an installation to the listener's onInstallationStarted callback.
 */
package com.valdano.android.nirvana.v2.pm

internal class InstallationStartedAction(
    private val listener: PackageManager.ApplicationPackageInfoListener,
) {
    suspend operator fun invoke() {
        listener.onInstallationStarted()
    }
}
