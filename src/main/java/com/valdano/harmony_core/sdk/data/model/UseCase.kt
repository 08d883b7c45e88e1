/*
 * Holds a use case definition that Gson reads from and writes to JSON under short keys, together
 * with per-run state that `@Transient` keeps out of JSON. `init()` builds the list of data
 * provider ids from the steps' inputs and resets that run state. Custom data is written and read
 * only through `storeCustomData` and `getCustomData`.
 */
package com.valdano.harmony_core.sdk.data.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.valdano.harmony_core.sdk.contract.ExplicitTrigger
import com.valdano.harmony_core.sdk.contract.TriggerSrc
import com.valdano.harmony_core.sdk.data.enums.StepType
import com.valdano.harmony_core.sdk.data.enums.TriggerType

data class UseCase(
    @SerializedName("uci") val useCaseId: String,
    @SerializedName("ns") val nameSpace: String,
    @SerializedName("ena") val enabled: Boolean,
    @SerializedName("ty") val triggerType: TriggerType,
    @SerializedName("pr") val prewarmResources: Boolean,
    @SerializedName("auid") val appUniqueId: String,
    @SerializedName("tr") val track: Long,
    @SerializedName("meta") val meta: JsonObject,
    @SerializedName("dpc") val dataProviderConfig: JsonObject,
    @SerializedName("enid") val entityId: String,
    @SerializedName("enty") val entityType: String,
    @SerializedName("inena") val ingestionEnabled: Boolean,
    @field:SerializedName("tms") val timeoutInMilliSeconds: Long = -1,
    @SerializedName("lst") val listOfSteps: List<Step>,
) {

    /**
     * True if any step is a JS step; set once from listOfSteps when the object is constructed, and
     * also written to JSON.
     */
    @SerializedName("hjs")
    val hasJsSteps: Boolean = this.listOfSteps.any { it.stepType == StepType.JS }

    @SerializedName("has")
    val hasAstralSteps: Boolean = this.listOfSteps.any { it.stepType == StepType.ASTRAL }

    @Transient
    var dataProvidersList: List<String> = emptyList()

    @Transient
    private var customData: MutableMap<String, Any?> = mutableMapOf()

    @Transient
    var triggerSrc: TriggerSrc = ExplicitTrigger

    @Transient
    var listOfInput: List<Any?> = emptyList()

    @Transient
    var executionInput: ExecutionInput = ExecutionInput.getImplicitExecutionInput()

    @Transient
    var stepResults: MutableMap<String, SuccessHarmonyResponse> = mutableMapOf()

    fun init() {

        // Keeps inputs of type DATA_PROVIDER in step order and keeps duplicates, e.g. inputs
        // "a"(DATA_PROVIDER), "b"(other), "a"(DATA_PROVIDER) give ["a", "a"].
        this.dataProvidersList = listOfSteps.flatMap { it.listOfStepInput }.filter {
            it.inputDataProviderType == InputDataProviderType.DATA_PROVIDER
        }.map { it.inputDataProviderId }

        // Fresh containers so state from a previous run does not carry over when an instance is
        // reused.
        this.customData = mutableMapOf()
        this.listOfInput = emptyList()
        this.executionInput = ExecutionInput.getImplicitExecutionInput()
        this.stepResults = mutableMapOf()
    }

    fun  storeCustomData(key: String, value: Any?) {
        this.customData[key] = value
    }

    fun getCustomData(key: String, defaultVal: Any?): Any? {
        // A key stored with null also gets defaultVal: after storeCustomData("k", null),
        // getCustomData("k", 5) returns 5.
        return customData[key] ?: defaultVal
    }
}
