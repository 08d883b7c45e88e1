/*
 * Closes the NIRAGE_SAMSARA stage on the listener, with no success or error callback.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.accountability.NirvanaStages

internal fun endInstallMicroAppStage(
    listener: PackageManager.ApplicationPackageInfoListener) {
    listener.onEndStage(NirvanaStages.NIRAGE_SAMSARA)
}
