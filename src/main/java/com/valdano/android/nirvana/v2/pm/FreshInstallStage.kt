/*
 * On a fresh install, the in-memory stage fails with a fixed reason and the NIRAGE_SAMSARA stage
 * starts next, not the local-disk stage.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.accountability.NirvanaStages
import com.valdano.android.nirvana.v2.pm.PackageManager.ApplicationPackageInfoListener

internal suspend fun ApplicationPackageInfoListener.freshInstallStage() {
    onFailStage(NirvanaStages.NIRAGE_LOCAL_MEMORY, "FRESH_INSTALL")
    onStartStage(NirvanaStages.NIRAGE_SAMSARA)
}
