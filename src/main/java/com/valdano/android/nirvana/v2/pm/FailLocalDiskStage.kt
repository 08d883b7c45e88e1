/*
 * Marks the local-disk stage as failed with a fixed reason code, then forwards the caller's
 * message to onError.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.accountability.NirvanaStages
import com.valdano.android.nirvana.v2.pm.PackageManager.ApplicationPackageInfoListener

internal suspend fun ApplicationPackageInfoListener.failLocalDiskStage(
    message: String
) {
    onFailStage(NirvanaStages.NIRAGE_LOCAL_DISK, "INVALID_APPID")
    onError(message)
}
