package com.valdano.harmony_core.sdk.data.model

import com.valdano.harmony_core.sdk.contract.ExplicitTrigger
import com.valdano.harmony_core.sdk.contract.TriggerSrc

/**
 * This class implements response coming from Harmony for every use case.
 *
 * [isSuccess] whether use cases completed successfully or not
 *
 * [useCaseId] complied use case id
 *
 * [triggerSrc] trigger source [TriggerSrc]
 *
 * [appUniqueId] complied appUniqueId of use case config
 *
 * [track] complied track of use case config
 *
 * [entityId] complied entityId of use case config
 */
open class HarmonyResponse internal constructor(
    val isSuccess: Boolean,
    var useCaseId: String = "",
    var triggerSrc: TriggerSrc = ExplicitTrigger,
    var appUniqueId: String = "",
    var track: Long = 0,
    var entityId: String = ""
){

    /**
     * Overwrites every metadata field with the use case's values, replacing the defaults (empty
     * strings, track 0, ExplicitTrigger). isSuccess is left alone, so a FailureHarmonyResponse
     * stays a failure after this runs.
     */
    internal fun populateResponseMetaData(useCase: UseCase) {
        useCaseId = useCase.useCaseId
        triggerSrc = useCase.triggerSrc
        appUniqueId = useCase.appUniqueId
        track = useCase.track
        entityId = useCase.entityId
    }

}
