package com.valdano.harmony_core.sdk.contract

import com.valdano.harmony_core.sdk.data.model.ArtifactInput
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse

/**
 * Interface for fetching resources.
 */
interface ResourceProvider {
    /**
     * Fetches the resource specified by the given [ArtifactInput].
     *
     * @param artifactInput The input specifying the resource to fetch.
     * @return The fetched resource as a [HarmonyResponse].
     */
    suspend fun fetchResource(artifactInput: ArtifactInput): HarmonyResponse

    /**
     * Retrieves a locally stored resource for the given [ArtifactInput].
     *
     * @param artifactInput The [ArtifactInput] containing details about the resource.
     * @return A [HarmonyResponse] representing the result of the local resource retrieval.
     */
    suspend fun fetchLocalResource(artifactInput: ArtifactInput): HarmonyResponse

}
