/*
 * Stores one inference of a use case in the local database when ingestion is enabled for it. Each
 * call builds a single MMSInferenceData row and inserts it through the inference DAO. The row
 * holds a random UUID, the use case's identifiers, a JSON request built from the use case's
 * listOfInput, a JSON response wrapping the output, the current time and a success flag.
 */
package com.valdano.harmony_internal.init

import com.google.gson.JsonObject
import com.valdano.harmony_core.sdk.data.model.UseCase
import com.valdano.harmony_internal.eleven.HarmonyElevenDB
import com.valdano.harmony_internal.sdk.data.MMSInferenceData
import java.util.UUID

internal object InferenceIngesterImpl {
    fun processInference(useCase: UseCase, input: Any?, output: Any?) {
        if (useCase.ingestionEnabled) {
            val mmsInferenceData = MMSInferenceData(
                i = UUID.randomUUID().toString(),
                n = useCase.nameSpace,
                u = useCase.useCaseId,
                ty = useCase.entityType,
                e = useCase.entityId,
                rq = getInput(useCase),
                rs = getOutput(output),
                t = System.currentTimeMillis(),
                s = true,
                er = ""
            )
            HarmonyElevenDB.getDBInstance().inferenceDao()
                .insertInferenceData(listOf(mmsInferenceData))
        }
    }

    private fun getInput(useCase: UseCase): JsonObject {
        val jInput = JsonObject()
        if (useCase.listOfInput.isEmpty()) return jInput
        for (index in useCase.listOfInput.indices) {
            val ele = useCase.listOfInput.get(index)
            // Each element becomes a string property keyed by its position, so the inputs 3 and
            // "a" give {"s0":"3","s1":"a"}.
            jInput.addProperty("s$index", ele.toString())
        }
        HarmonyInternalLogger.debug("InferenceInput", jInput.toString())
        return jInput
    }

    private fun getOutput(output: Any?): JsonObject {
        val jOutput = JsonObject()
        // A null output is stored as the string "null", because Kotlin's toString on a null Any?
        // returns that string.
        jOutput.addProperty("o", output.toString())
        val mdObject = JsonObject()
        mdObject.addProperty("hskv", "1.0")
        jOutput.add("md", mdObject)
        HarmonyInternalLogger.debug("InferenceOutput", jOutput.toString())
        return jOutput
    }
}
