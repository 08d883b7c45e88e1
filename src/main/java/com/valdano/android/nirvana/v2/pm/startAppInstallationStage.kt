/*
 * Opens the NIRAGE_APP_INSTALL stage on the listener; notifyAppInstallationSuccess ends that same
 * stage.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.accountability.NirvanaStages

internal fun startAppInstallationStage(listener: PackageManager.ApplicationPackageInfoListener) {
    listener.onStartStage(NirvanaStages.NIRAGE_APP_INSTALL)
}
