/*
 * Implements ResourceProvider by turning the package manager's callback lookups into suspending
 * calls that each end in a HarmonyResponse. fetchResource asks NirvanaAppFetcher for the app's
 * package info, while fetchLocalResource reads the updated micro app from the local database. Both
 * take the first dependency's bundle id and version and pass them, with the continuation, to
 * getBundleInfo. getBundleInfo resolves the bundle package info and resumes with an Artifact on
 * success. Each failure in this file is resumed as a FailureHarmonyResponse with
 * RESOURCE_PROVIDER_FAILURE rather than thrown.
 */
package com.valdano.harmony_internal.resource

import com.valdano.android.nirvana.v2.ResultReceiver
import com.valdano.android.nirvana.v2.pm.BundlePackageInfo
import com.valdano.harmony_core.sdk.contract.ResourceProvider
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.model.Artifact
import com.valdano.harmony_core.sdk.data.model.ArtifactInput
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.SuccessHarmonyResponse
import com.valdano.harmony_internal.sdk.contract.HarmonyContract
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import kotlin.coroutines.resume

object NirvanaProvider : ResourceProvider {

    /**
     * Suspends until getBundleInfo resumes the continuation from its package manager callback,
     * or until a failure response is resumed when the app lookup fails or no dependency bundle id
     * is available.
     */
    override suspend fun fetchResource(artifactInput: ArtifactInput): HarmonyResponse =
        suspendCancellableCoroutine { cont ->
            NirvanaAppFetcher.fetchNirvanaApp(
                artifactInput = artifactInput,
                consumer = { applicationPackageInfo ->
                    val dependency = applicationPackageInfo.appManifest?.dependencies?.getOrNull(0)
                    val bundleId = dependency?.bundleId
                    if (bundleId == null) {
                        // Only the first dependency is consulted; a null manifest, an empty
                        // dependency list or a missing bundle id all end the wait here.
                        cont.resume(
                            FailureHarmonyResponse(
                                failureReason = FailureReason.RESOURCE_PROVIDER_FAILURE,
                                failureMsg = "bundle id is null while fetching"
                            )
                        )
                    } else {
                        // From here getBundleInfo owns the continuation and resumes it from its
                        // own callback; the -1 fallback is sent if version is null.
                        getBundleInfo(
                            bundleId,
                            dependency?.version ?: -1L,
                            cont
                        )
                    }
                },
                onError = { errorMessage ->
                    cont.resume(
                        FailureHarmonyResponse(
                            failureReason = FailureReason.RESOURCE_PROVIDER_FAILURE,
                            failureMsg = errorMessage
                        )
                    )
                }
            )
        }

    /**
     * Reads the updated micro app record from the local database instead of asking the package
     * manager to look up the app, then applies the same first-dependency rule as fetchResource.
     */
    override suspend fun fetchLocalResource(artifactInput: ArtifactInput): HarmonyResponse =
        suspendCancellableCoroutine { impl ->
            val updatedMicroApp =
                HarmonyContract.getContract().provideNirvanaObjectFactory().nirvanaDatabase.microAppDao()
                    .getUpdatedMicroApp(
                        appUniqueId = artifactInput.appUniqueId,
                        track = artifactInput.track
                    )
            val artifactId = updatedMicroApp?.dependencies?.getOrNull(0)?.bundleId
            val artifactVersion = updatedMicroApp?.dependencies?.getOrNull(0)?.version

            // A null on either value yields this failure, and that includes a missing record or an
            // empty dependency list.
            if (artifactId == null || artifactVersion == null) {
                impl.resume(
                    FailureHarmonyResponse(
                        failureReason = FailureReason.RESOURCE_PROVIDER_FAILURE,
                        failureMsg = "bundle id or version is null while fetching local "
                    )
                )
            } else {
                getBundleInfo(
                    artifactId = artifactId,
                    artifactVersion = artifactVersion,
                    cont = impl
                )
            }
        }

    /**
     * Resumes cont once, from whichever ResultReceiver callback the package manager calls; both
     * outcomes are delivered as Result.success, so the suspended caller receives a HarmonyResponse
     * rather than an exception.
     */
    private fun getBundleInfo(
        artifactId: String,
        artifactVersion: Long,
        cont: CancellableContinuation<HarmonyResponse>,
    ) {
        var harmonyResponse: HarmonyResponse? = null
        HarmonyContract.getContract().provideNirvanaObjectFactory().packageManager
            .getBundlePackageInfo(artifactId,
                artifactVersion,
                object : ResultReceiver<BundlePackageInfo> {
                    // A null errorMessage becomes the text "null" through toString().
                    override fun onError(errorMessage: String?) {
                        harmonyResponse = FailureHarmonyResponse(
                            failureReason = FailureReason.RESOURCE_PROVIDER_FAILURE, failureMsg = errorMessage.toString()
                        )
                        cont.resumeWith(Result.success(harmonyResponse!!))
                    }

                    override fun onSuccess(result: BundlePackageInfo) {
                        // artifactVersion is stored as text, e.g. 12L becomes "12"; File(parent,
                        // "") resolves to the folder that holds the index bundle, so
                        // a/b/index.bundle yields the absolute path of a/b.
                        harmonyResponse = SuccessHarmonyResponse(
                            data = Artifact(
                                artifactId = artifactId,
                                artifactVersion = artifactVersion.toString(),
                                artifactPath = File(
                                    File(
                                        result.indexBundlePath
                                    ).parent,
                                    ""
                                ).absolutePath
                            )
                        )
                        cont.resumeWith(Result.success(harmonyResponse!!))
                    }
                })

    }
}
