/*
 * On a memory miss, fails the in-memory stage with a fixed reason and then starts the local-disk
 * stage, so the lookup moves to disk.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.accountability.NirvanaStages
import com.valdano.android.nirvana.v2.pm.PackageManager.ApplicationPackageInfoListener

internal suspend fun ApplicationPackageInfoListener.missLocalMemoryStage() {
    onFailStage(
        NirvanaStages.NIRAGE_LOCAL_MEMORY,
        "NOT_IN_MEMORY"
    )
    onStartStage(NirvanaStages.NIRAGE_LOCAL_DISK)
}
