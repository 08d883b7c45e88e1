/*
 * Runs once an install finishes: announces completion, then validates the micro app's package info
 * and reports success or failure. Each listener callback is started with launch on the taskUI
 * scope, so invoke does not wait for any of them.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.accountability.NirvanaStages
import com.valdano.android.nirvana.v2.database.entities.MicroApp
import kotlinx.coroutines.launch

/**
 * Fetches the application package info for the micro app from the manager's object factory.
 * If the info is valid it is cached, the download event is sent and the listener is notified;
 * otherwise the failed install stage is reported and
 * [PackageManager.ApplicationPackageInfoListener.onError] is notified.
 */
internal class InstallationCompletedAction(
    private val manager: PackageManager,
    private val microApp: MicroApp,
    private val flow: UpdateFlow,
    private val listener: PackageManager.ApplicationPackageInfoListener
) {

    suspend operator fun invoke() {
        manager.logger.debug("onInstallationCompleted completed for microApp = [$microApp]")
        // Launched before the lookup, so this callback and the later result callback run as
        // separate coroutines.
        manager.taskManager.taskUI.launch {
            listener.onInstallationCompleted(microApp)
        }
        // The cache key joins id, version and track with no separator, e.g. "shop", "12" and
        // "beta" give "shop12beta".
        val id = microApp.appUniqueId + microApp.appVersion + microApp.track
        val applicationPackageInfo =
            manager.nirvanaObjectFactory.getApplicationPackageInfo(microApp)
        val message = StringBuilder()
        // Null info and invalid info both take the else branch; isValid is only called on non-null
        // info.
        if (applicationPackageInfo != null &&
            applicationPackageInfo.isValid(microApp.track, message)
        ) {
            manager.logger.debug("applicationPackageInfo found valid, adding entry into memory for faster access")
            manager.applicationPackageInfoCache.put(id, applicationPackageInfo)
            // Without a start time no download event is sent, but success is still reported; a
            // start of 1000 and a current time of 4500 give 3500 ms.
            val startTime = PackageManager.getStartTime()
            if (startTime != null) {
                val timeTaken = System.currentTimeMillis() - startTime
                manager.sendAppDownloadEvent(applicationPackageInfo, timeTaken, flow)
            }
            manager.taskManager.taskUI.launch {
                listener.onSuccess(applicationPackageInfo)
            }
        } else {
            manager.logger.error("applicationPackageInfo is either null or invalid for fresh app installation." +
                " microApp = [$microApp]")
            // Both failure callbacks share one coroutine, so onFailStage always runs before
            // onError.
            manager.taskManager.taskUI.launch {
                listener.onFailStage(
                    NirvanaStages.NIRAGE_APP_INSTALL,
                    "APP_DATA_INVALID"
                )
                listener.onError("app data does not found valid")
            }
        }
    }
}
