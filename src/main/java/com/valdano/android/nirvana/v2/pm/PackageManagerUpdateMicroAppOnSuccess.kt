/*
 * Handles a successful update-check response for one micro app by applying three checks in order:
 * the response exists, it carries the same appUniqueId, and it offers a newer version. Each failed
 * check reports the finish through sendCheckForUpdateFinished, logs, posts onError on taskUI and
 * returns. Otherwise it reports SUCCESS, resolves the manifest's dependencies from the database
 * and calls onMicroAppUpdateAvailable.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.database.entities.MicroApp
import com.valdano.android.nirvana.v2.database.entities.MicroAppDependency
import com.valdano.android.nirvana.v2.models.AppUpdateClientResponse
import kotlinx.coroutines.launch

/**
 * <p>
 * onSuccess for AppUpdateCallback.
 * </p>
 *
 * @param successResponse {@link AppUpdateClientResponse} this is success response.
 * @param sourceMicroApp {@link MicroApp} this is source microApp.
 * @param applicationPackageInfo {@link ApplicationPackageInfo} this is source applicationPackageInfo.
 * @param applicationPackageInfoUpdateListener {@link ApplicationPackageInfoUpdateListener} listener notified of the result.
 */
internal fun PackageManager.packageManagerUpdateMicroAppOnSuccess(successResponse: AppUpdateClientResponse?, sourceMicroApp: MicroApp, applicationPackageInfo: ApplicationPackageInfo, applicationPackageInfoUpdateListener: PackageManager.ApplicationPackageInfoUpdateListener) {
    // A null response is treated as a parse failure, and the error message names the app's
    // appUniqueId.
    if(successResponse == null) {
        sendCheckForUpdateFinished(applicationPackageInfo, "successResponse is null");
        var errorMsg = "Error occurred while parsing response"
        errorMsg +=  " for appUniqueId :[${sourceMicroApp.appUniqueId}]"
        logger.debug(errorMsg)

        taskManager.taskUI.launch {
            applicationPackageInfoUpdateListener.onError(errorMsg)
        }
        return
    }

    // Rejects a response meant for another app before its version can be compared with this one.
    if(successResponse.appSpecificUpdateResponse.appUniqueId != sourceMicroApp.appUniqueId) {
        sendCheckForUpdateFinished(applicationPackageInfo, "appUniqueId mismatch");
        val errorMsg = "source micro appUniqueId and appSpecificUpdateResponse appUniqueId mismatched"
        logger.debug(errorMsg)

        taskManager.taskUI.launch {
            applicationPackageInfoUpdateListener.onError(errorMsg)
        }
        return
    }

    // Equal versions also count as already updated; for example, a response version of 5 against
    // an installed 5 ends here. Metadata is still refreshed from the response.
    if (successResponse.appVersionSpecificUpdateResponse.appVersion<= sourceMicroApp.appVersion) {
        if (successResponse.appSpecificUpdateResponse != null) {
            microAppInstaller.updateAppMeta(sourceMicroApp, successResponse.appSpecificUpdateResponse.appMetadata)
        }
        sendCheckForUpdateFinished(applicationPackageInfo, "app is already updated.");
        val errorMsg = "app is already updated."
        logger.debug(errorMsg)
        taskManager.taskUI.launch {
            applicationPackageInfoUpdateListener.onError(errorMsg)
        }

        return
    }
    sendCheckForUpdateFinished(
        applicationPackageInfo,
        successResponse.appSpecificUpdateResponse.appUniqueId
                + " " + successResponse.appVersionSpecificUpdateResponse.appVersion, "SUCCESS"
    );
    // Stays null without a manifest or dependency list; dependencies with no stored record are
    // dropped, so the list may be shorter than the manifest's.
    var reactNativeDependencies: List<MicroAppDependency>? = null
    if (applicationPackageInfo.appManifest != null && applicationPackageInfo.appManifest.dependencies != null) {
        reactNativeDependencies = applicationPackageInfo.appManifest.dependencies!!.map {
            nirvanaDatabase.microAppDependencyDao()
                .getMicroAppReactNativeDependency(it.bundleId, it.version)
        }.filterNotNull().toList()
    }
    logger.debug("notifying applicationPackageInfoUpdateListener as update for microApp = [$sourceMicroApp] is available...")
    // Unlike the error paths, this call is not launched on taskUI, so it runs on the caller's
    // thread.
    applicationPackageInfoUpdateListener.onMicroAppUpdateAvailable(
        sourceMicroApp,
        reactNativeDependencies,
        successResponse,
        packageManager)
}
