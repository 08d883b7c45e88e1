/*
 * Closes a local-disk hit in three ordered calls: end the stage, record that end as a success,
 * then deliver the package info.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.accountability.NirvanaStages
import com.valdano.android.nirvana.v2.pm.PackageManager.ApplicationPackageInfoListener

internal suspend fun ApplicationPackageInfoListener.finishLocalDiskStage(
    appPackageInfo: ApplicationPackageInfo
) {
    val stage = NirvanaStages.NIRAGE_LOCAL_DISK
    onEndStage(stage)
    onSuccessEnd(stage)
    onSuccess(appPackageInfo)
}
