/*
 * Reports a failed install to the listener: first the NIRAGE_APP_INSTALL stage with code
 * ERROR_OCCURRED, then onError with the caller's message.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.accountability.NirvanaStages

internal class InstallationFailedAction(
    private val listener: PackageManager.ApplicationPackageInfoListener,
    private val message: String
) {

    suspend operator fun invoke() {
        listener.onFailStage(
            NirvanaStages.NIRAGE_APP_INSTALL,
            "ERROR_OCCURRED"
        )
        listener.onError(message)
    }
}
