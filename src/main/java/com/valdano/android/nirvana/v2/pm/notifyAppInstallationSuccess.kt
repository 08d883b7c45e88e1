/*
 * Reports a finished app install to the listener as three calls, all for the NIRAGE_APP_INSTALL
 * stage.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.accountability.NirvanaStages

internal fun notifyAppInstallationSuccess(listener: PackageManager.ApplicationPackageInfoListener,appPackageInfo: ApplicationPackageInfo) {
    // The stage is ended and marked successful before onSuccess hands over the package info, so
    // the result comes last.
    listener.onEndStage(NirvanaStages.NIRAGE_APP_INSTALL)
    listener.onSuccessEnd(NirvanaStages.NIRAGE_APP_INSTALL)
    listener.onSuccess(appPackageInfo)
}
