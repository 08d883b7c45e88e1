/*
 * Builds an artifact request from a use case and forwards it to the core contract's fetch, and
 * derives the entry file path inside a fetched artifact; both helpers are stateless.
 */
package com.valdano.harmony_core.util

import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.model.Artifact
import com.valdano.harmony_core.sdk.data.model.ArtifactInput
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCase

object ResourceFetcher
{
    internal suspend fun fetchResource(useCase: UseCase?): HarmonyResponse
    {
        // A null use case returns NULL_USE_CASE before the contract is ever reached.
        if(useCase == null) return FailureHarmonyResponse(FailureReason.NULL_USE_CASE)

        val resourceInput = ArtifactInput(
            appUniqueId = useCase.appUniqueId,
            track = useCase.track,
        )

        return HarmonyCoreContract.getContract().fetchResource(resourceInput)
    }

    internal fun getIndexFilePathFromBundle(artifact: Artifact) : String
    {
        // For artifactPath "a/b" this yields "a/b/index.bundle".
        return "${artifact.artifactPath}/index.bundle"
    }
}
