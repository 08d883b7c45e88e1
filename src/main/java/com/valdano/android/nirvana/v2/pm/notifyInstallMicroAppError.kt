/*
 * Fails the NIRAGE_SAMSARA stage with reason SAMSARA_RESPONSE_FAIL, then passes the message to
 * onError.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.accountability.NirvanaStages

internal fun notifyInstallMicroAppError(
    listener: PackageManager.ApplicationPackageInfoListener,
    message: String
) {
    listener.onFailStage(NirvanaStages.NIRAGE_SAMSARA, "SAMSARA_RESPONSE_FAIL");
    listener.onError(message)
}
