/*
 * Runs a script artifact at a path for a use case step; isAlreadyPreWarmed and preWarm check and
 * start warm-up.
 */
package com.valdano.harmony_core.sdk.contract

import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.UseCase

interface JSRunner {
    suspend fun runJSCode(useCase: UseCase, useCaseStep: Step, artifactId: String, path: String, dataInput : Any?): HarmonyResponse
    fun isAlreadyPreWarmed(): Boolean
    suspend fun preWarm(): Boolean

}
