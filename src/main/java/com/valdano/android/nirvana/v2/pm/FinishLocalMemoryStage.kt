/*
 * Closes an in-memory hit the same way the disk finish does: end the stage, mark the end
 * successful, then hand the found package info to onSuccess.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.accountability.NirvanaStages
import com.valdano.android.nirvana.v2.pm.PackageManager.ApplicationPackageInfoListener

internal suspend fun ApplicationPackageInfoListener.finishLocalMemoryStage(
    applicationPackageInfo: ApplicationPackageInfo
) {
    val stage = NirvanaStages.NIRAGE_LOCAL_MEMORY
    onEndStage(stage)
    onSuccessEnd(stage)
    onSuccess(applicationPackageInfo)
}
