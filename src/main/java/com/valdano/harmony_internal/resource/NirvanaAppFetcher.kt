package com.valdano.harmony_internal.resource

import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo
import com.valdano.harmony_core.sdk.data.model.ArtifactInput
import com.valdano.harmony_internal.init.HarmonyInternalLogger
import com.valdano.harmony_internal.sdk.contract.HarmonyContract

internal object NirvanaAppFetcher {
    /**
     * The lookup is asynchronous. The receiver invokes consumer on a successful lookup and onError
     * with the message of a failed one; stage events are only logged.
     */
    internal fun fetchNirvanaApp(
        artifactInput: ArtifactInput,
        consumer: (ApplicationPackageInfo) -> Unit,
        onError: (String) -> Unit
    ) {
        val packageManager = HarmonyContract
            .getContract()
            .provideNirvanaObjectFactory()
            .packageManager
        HarmonyInternalLogger.debug("NirvanaAppFetcher", artifactInput.appUniqueId)
        packageManager
            .getApplicationPackageInfo(
                appUniqueId = artifactInput.appUniqueId,
                track = artifactInput.track,
                applicationPackageInfoListener = NirvanaApplicationPackageInfoReceiver(consumer, onError),
            )
    }
}
