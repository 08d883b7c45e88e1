/*
 * Loads a shared common-code JavaScript bundle once, then runs use-case steps against it through a
 * single JSContextManager. preWarm fetches the common-code artifact, builds the path to its
 * index.bundle, and creates or reuses the manager to start a React instance on that path.
 * runJSCode works only after preWarm has succeeded: it loads the use-case code, packs the
 * arguments into a native array, triggers processing and wraps the result's "output" string. The
 * pre-warmed flag and the manager are shared state for every caller of this singleton.
 */
package com.valdano.harmony_internal.react

import com.facebook.react.bridge.WritableNativeArray
import com.valdano.harmony_core.sdk.contract.JSRunner
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.model.Artifact
import com.valdano.harmony_core.sdk.data.model.ArtifactInput
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.SuccessHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCase
import com.valdano.harmony_internal.init.HarmonyInternalLogger
import com.valdano.harmony_internal.sdk.contract.HarmonyContract
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object JSRunnerImpl : JSRunner {

    private const val TAG: String = "JSRunnerImpl"

    /**
     * Assigned only in createReactManagerInstance, so code that reads it must first check
     * isPreWarmed.
     */
    private lateinit var edgeJSContextManager: JSContextManager

    @Volatile
    private var isPreWarmed: Boolean = false
    private val preWarmMutex: Mutex by lazy { Mutex() }
    override fun isAlreadyPreWarmed(): Boolean = isPreWarmed
    override suspend fun preWarm(): Boolean {
        // Lock-free fast path; the volatile read sees a true value written by another coroutine.
        if (isPreWarmed) {
            HarmonyInternalLogger.debug(TAG, "JSRunnerImpl already pre warmed")
            return isPreWarmed
        }

        preWarmMutex.withLock {
            // Checked again under the lock so that callers queued behind the first warm-up return
            // early instead of starting a second React instance.
            if (isPreWarmed) {
                HarmonyInternalLogger.debug(TAG, "JSRunnerImpl already pre warmed")
                return isPreWarmed
            }

            HarmonyInternalLogger.debug(
                TAG, "Fetching Common Code resource"
            )
            val path = loadCommonCodeResource()
            // An empty path means the fetch did not succeed; the flag stays false, so a later call
            // tries again.
            if (path.isEmpty()) {
                HarmonyInternalLogger.debug(
                    TAG, "Common Code path is empty"
                )
                return false
            }
            createReactManagerInstance(path)
            // Set only after createReactInstance returns, so an exception there leaves the runner
            // unwarmed.
            isPreWarmed = true
            return true
        }
    }

    override suspend fun runJSCode(
        useCase: UseCase,
        useCaseStep: Step,
        artifactId: String,
        path: String,
        dataInput: Any?,
    ): HarmonyResponse {
        HarmonyInternalLogger.debug(
            TAG, "runJSCode for useCaseId: ${useCase.useCaseId}, bundleId: ${artifactId}"
        )
        // Fails fast here, which keeps the lateinit manager from being read before it is assigned.
        if (isPreWarmed.not()) return FailureHarmonyResponse(
            FailureReason.JS_NOT_PRE_WARMING_FAILED
        )

        HarmonyInternalLogger.debug(
            TAG, "Common Code is already loaded"
        )

        val isUseCaseLoaded = edgeJSContextManager.loadUseCaseCode(
            useCase.useCaseId, artifactId, path
        )

        // Only an explicit false result takes this branch.
        if (isUseCaseLoaded == false) {
            return FailureHarmonyResponse(
                FailureReason.CATALYST_NULL
            )
        }

        // The three strings go in the order use-case id, invocation point, input; a null dataInput
        // is pushed as the text "null".
        val array = WritableNativeArray().apply {
            pushString(useCase.useCaseId)
            pushString(useCaseStep.invocationPoint)
            pushString(dataInput.toString())
        }

        HarmonyInternalLogger.debug(
            TAG, "calling triggerProcessing"
        )

        val result =
            edgeJSContextManager.triggerProcessing(
                useCase.useCaseId, useCaseStep.invocationPoint, array
            )
        if (result == null) {
            return FailureHarmonyResponse(
                FailureReason.USE_CASE_MODULE_NOT_LOADED_CC
            )
        }
        HarmonyInternalLogger.debug("response", result.toString())
        // Only the "output" key of the result is passed back to the caller.
        val output = result.getString("output")
        return SuccessHarmonyResponse(output)
    }

    private suspend fun createReactManagerInstance(path: String) {
        HarmonyInternalLogger.debug(TAG, "createReactManagerInstance from path: $path")
        val application = HarmonyContract.getContract().provideApplication()
        // A retry after an earlier failed warm-up reuses the existing manager rather than building
        // a new one.
        if (::edgeJSContextManager.isInitialized.not()) {
            edgeJSContextManager = JSContextManager(application = application)
        }
        edgeJSContextManager.createReactInstance(path)
    }

    private suspend fun loadCommonCodeResource(): String {
        val frameworkConfig = HarmonyContract.getContract().provideFrameworkConfig()
        val commonCodeInput = ArtifactInput(
            appUniqueId = frameworkConfig.commonCodeAppId, track = frameworkConfig.commonCodeTrack
        )
        val response = HarmonyContract.getContract().fetchResource(commonCodeInput)

        return when (response) {

            is SuccessHarmonyResponse -> {
                // Any response other than a success becomes an empty path, which preWarm treats as
                // a failure.
                getIndexFilePathFromBundle(response.data as Artifact)
            }

            else -> ""
        }
    }

    /**
     * For example, an artifactPath of "/data/cc" gives "/data/cc/index.bundle".
     */
    private fun getIndexFilePathFromBundle(
        artifact: Artifact
    ) = artifact.artifactPath + "/index.bundle"

}
