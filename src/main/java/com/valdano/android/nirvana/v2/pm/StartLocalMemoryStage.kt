/*
 * Opens the in-memory stage, which the miss and fresh-install helpers later fail and the memory
 * finish helper ends.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.accountability.NirvanaStages
import com.valdano.android.nirvana.v2.pm.PackageManager.ApplicationPackageInfoListener

internal suspend fun ApplicationPackageInfoListener.startLocalMemoryStage() {
    onStartStage(NirvanaStages.NIRAGE_LOCAL_MEMORY)
}
