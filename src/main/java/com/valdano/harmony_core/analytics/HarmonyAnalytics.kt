/*
 * Builds string-keyed dimension maps from use-case data or failure details and passes each one to
 * the contract's logEvent, named after the event type or "FAIL". The overloads that take a UseCase
 * start from getCoreDimens, while the ones that take only an id start from USE_CASE_ID alone. Each
 * call looks up the contract again through getContract.
 */
package com.valdano.harmony_core.analytics

import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCase

internal object HarmonyAnalytics {

    internal fun sendEvent(
        eventType: EventType,
        useCase: UseCase
    ) {
        val coreDimens = getCoreDimens(useCase)
        HarmonyCoreContract.getContract().logEvent(eventType.name, coreDimens)
    }

    internal fun sendEvent(
        eventType: EventType,
        useCaseId: String
    ) {
        // Unlike the UseCase overload, this event has no TRIGGER_SRC, APP_UNIQUE_ID, TRACK or
        // ENTITY_ID keys.
        val coreDimens = mutableMapOf(
            "USE_CASE_ID" to useCaseId
        )
        HarmonyCoreContract.getContract().logEvent(eventType.name, coreDimens)
    }

    internal fun sendFailureEvent(
        failReason: FailureReason,
        failureMsg: String,
        useCase: UseCase
    ) {
        // getCoreDimens returns a new mutable map on each call, so adding the failure keys here
        // leaves no trace in other events.
        val failureEventDimens = getCoreDimens(useCase)
        failureEventDimens["FAIL_REASON"] = failReason.name
        failureEventDimens["FAIL_TYPE"] = failReason.failType.name
        failureEventDimens["FAIL_MSG"] = failureMsg
        HarmonyCoreContract.getContract().logEvent("FAIL", failureEventDimens)
    }

    internal fun sendFailureEvent(
        failReason: FailureReason,
        failureMsg: String,
        useCaseId: String
    ) {
        val failureEventDimens = mutableMapOf(
            "USE_CASE_ID" to useCaseId,
            "FAIL_REASON" to failReason.name,
            "FAIL_TYPE" to failReason.failType.name,
            "FAIL_MSG" to failureMsg
        )

        HarmonyCoreContract.getContract().logEvent("FAIL", failureEventDimens)
    }

    internal fun sendPreWarmingFailures(list: List<FailureHarmonyResponse>) {
        // Each failure becomes its own FAIL event without USE_CASE_ID and is also written to the
        // debug logger; an empty list sends nothing.
        list.forEach {
            val failureEventDimens = mutableMapOf(
                "FAIL_REASON" to it.failureReason.name,
                "FAIL_TYPE" to it.failureReason.failType.name,
                "FAIL_MSG" to it.failureMsg,
            )

            HarmonyCoreContract.getContract().logEvent("FAIL", failureEventDimens)
            HarmonyCoreContract.getContract().provideLogger().debug("Analytics", failureEventDimens.toString())
        }
    }

    private fun getCoreDimens(useCase: UseCase): MutableMap<String, String> {
        return mutableMapOf(
            "USE_CASE_ID" to useCase.useCaseId,
            "TRIGGER_SRC" to useCase.triggerSrc.name,
            "APP_UNIQUE_ID" to useCase.appUniqueId,
            "TRACK" to "${useCase.track}",
            "ENTITY_ID" to useCase.entityId,
        )
    }
}
