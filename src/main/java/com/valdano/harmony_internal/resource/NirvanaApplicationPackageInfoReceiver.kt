/*
 * Bridges the package manager's listener interface to two plain Kotlin lambdas: NirvanaAppFetcher
 * creates one receiver per lookup and passes it to getApplicationPackageInfo, after which the
 * package manager drives the callbacks. Of these, only onSuccess and onError reach the lambdas,
 * which NirvanaProvider uses to resume its suspended coroutine; search, installation and stage
 * callbacks feed the debug log only.
 */
package com.valdano.harmony_internal.resource

import com.valdano.android.nirvana.v2.accountability.NirvanaStages
import com.valdano.android.nirvana.v2.database.entities.MicroApp
import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo
import com.valdano.android.nirvana.v2.pm.PackageManager
import com.valdano.harmony_internal.init.HarmonyInternalLogger

/**
 * Adapts the package manager listener to a consumer and an error callback. onSuccess forwards the
 * result and onError its message; every other callback just logs.
 */
class NirvanaApplicationPackageInfoReceiver(
    private val consumer: (ApplicationPackageInfo) -> Unit,
    private val onFailure: (String) -> Unit
) :
    PackageManager.ApplicationPackageInfoListener {

    private val tag = "NirvanaApplicationPackageInfoReceiver"

    /**
     * Made public, but it returns the interface's default, so this receiver supplies no update
     * listener of its own.
     */
    public override fun getApplicationPackageInfoUpdateListener(): PackageManager.ApplicationPackageInfoUpdateListener? {
        return super.getApplicationPackageInfoUpdateListener()
    }

    /**
     * In NirvanaProvider this message becomes the text of a FailureHarmonyResponse.
     */
    override fun onError(errorMessage: String) {
        HarmonyInternalLogger.debug(tag, "onError: $errorMessage")
        onFailure.invoke(errorMessage)
    }

    override fun onInstallationCompleted(microApp: MicroApp) {
        HarmonyInternalLogger.debug(tag, "onInstallationCompleted")
    }

    override fun onInstallationStarted() {
        HarmonyInternalLogger.debug(tag, "onInstallationStarted")
    }

    override fun onSearchStarted() {
        HarmonyInternalLogger.debug(tag, "searchStarted")
    }

    override fun onSuccess(applicationPackageInfo: ApplicationPackageInfo) {
        // appManifest may be null, in which case both log lines read "null" and the consumer still
        // runs.
        HarmonyInternalLogger.debug(tag, applicationPackageInfo.appManifest?.appVersion.toString())
        HarmonyInternalLogger.debug(tag, applicationPackageInfo.appManifest?.appVersionId.toString())
        consumer.invoke(applicationPackageInfo)
    }

    override fun onEndStage(stage: NirvanaStages, metaData: Map<String, String>) {
        HarmonyInternalLogger.debug(tag, stage.name + metaData)
    }

    override fun onStartStage(stage: NirvanaStages, metaData: Map<String, String>) {
        HarmonyInternalLogger.debug(tag, stage.name + metaData)
    }

    /**
     * Stage failures are logged but resume nothing; the caller learns that the lookup has ended
     * only through onSuccess or onError.
     */
    override fun onFailStage(
        stage: NirvanaStages,
        failureMsg: String,
        metaData: Map<String, String>
    ) {
        HarmonyInternalLogger.debug(tag, stage.name + failureMsg + metaData)
    }

    override fun onSuccessEnd(subStage: NirvanaStages) {
        HarmonyInternalLogger.debug(tag, subStage.name)
    }
}
