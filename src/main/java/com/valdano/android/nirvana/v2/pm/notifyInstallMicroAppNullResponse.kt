/*
 * Same as notifyInstallMicroAppError, except that the stage failure reason is RESPONSE_NULL; the
 * stage fails before onError runs.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.accountability.NirvanaStages

internal fun notifyInstallMicroAppNullResponse(
    listener: PackageManager.ApplicationPackageInfoListener,
    message: String
) {
    listener.onFailStage(NirvanaStages.NIRAGE_SAMSARA, "RESPONSE_NULL");
    listener.onError(message)
}
