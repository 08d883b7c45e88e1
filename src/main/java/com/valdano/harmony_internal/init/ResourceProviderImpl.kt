/*
 * Sends each resource request to a provider chosen by the framework configuration's
 * resourceProviderName. Both methods read that configuration from the contract on every call, and
 * every branch of each switch delegates to NirvanaProvider, so the name check does not change the
 * outcome.
 */
package com.valdano.harmony_internal.init

import com.valdano.harmony_core.sdk.contract.ResourceProvider
import com.valdano.harmony_core.sdk.data.model.ArtifactInput
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_internal.resource.NirvanaProvider
import com.valdano.harmony_internal.sdk.contract.HarmonyContract

object ResourceProviderImpl : ResourceProvider {

    override suspend fun fetchResource(artifactInput: ArtifactInput): HarmonyResponse {
        // The configuration is fetched per call rather than cached, so the provider name used is
        // whatever the contract returns at the moment of the fetch.
        val frameworkConfig = HarmonyContract.getContract().provideFrameworkConfig()
        return when(frameworkConfig.resourceProviderName) {
            "nirvana" -> {
                NirvanaProvider.fetchResource(artifactInput)
            }
            else -> {
                // Any other provider name falls back to Nirvana
                NirvanaProvider.fetchResource(artifactInput)
            }
        }
    }

    /**
     * Mirrors fetchResource but delegates to NirvanaProvider's local fetch.
     */
    override suspend fun fetchLocalResource(artifactInput: ArtifactInput): HarmonyResponse {
        val frameworkConfig = HarmonyContract.getContract().provideFrameworkConfig()
        return when(frameworkConfig.resourceProviderName) {
            "nirvana" -> {
                NirvanaProvider.fetchLocalResource(artifactInput)
            }
            else -> {
                // Any other provider name falls back to Nirvana
                NirvanaProvider.fetchLocalResource(artifactInput)
            }
        }
    }
}
