/*
 * Handles the outcome of a dependency install: success is ignored, and an error hands the stored
 * AppVersionDependency back to the installer.
 */
package com.valdano.android.nirvana.v2

import com.valdano.android.nirvana.v2.database.entities.MicroAppDependency
import com.valdano.android.nirvana.v2.models.AppVersionDependency

class DependencyInstallResultReceiver(
    private val installer: MicroAppInstaller,
    private val appVersionDependency: AppVersionDependency
): ResultReceiver<MicroAppDependency> {
    override fun onSuccess(result: MicroAppDependency) {
        // do nothing
    }

    override fun onError(errorMessage: String?) {
        // Reuses the dependency fixed at construction, so each receiver serves one dependency.
        installer.installReactNativeDependency(appVersionDependency, null)
    }

}
