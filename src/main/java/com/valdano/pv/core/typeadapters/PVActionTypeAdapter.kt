/*
 * Maps the "type" string of a section action to a concrete action class, so Gson can read and
 * write this module's actions, and passes every unlisted type to the parent
 * SectionActionTypeAdapter. Both directions use the one lookup in getType: deserialize reads the
 * key from the JSON, and serialize reads it from the action object. Reading turns any failure into
 * a null action, while writing lets exceptions through.
 */
package com.valdano.pv.core.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.typeadapter.SectionActionTypeAdapter
import com.valdano.pv.core.model.action.APICallAction
import com.valdano.pv.core.model.action.ConfirmationV3Action
import com.valdano.pv.core.model.action.InitiateOCRAction
import com.valdano.pv.core.model.action.MoveToScreenOutsideSDKAction
import com.valdano.pv.core.model.action.OpenBottomSheetActionV2
import com.valdano.pv.core.model.action.OpenStatusPageAction
import com.valdano.pv.core.model.action.PVHarmonyInitAction
import com.valdano.pv.core.model.action.PVLivenessAction
import com.valdano.pv.core.model.action.PVRetryLivenessAction
import com.valdano.pv.core.model.action.PlayAudioAction
import com.valdano.pv.core.model.action.SelfieAction
import java.lang.reflect.Type

open class PVActionTypeAdapter : SectionActionTypeAdapter() {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BaseSectionAction? {
        // The try also covers the parent call. Non-object JSON, a missing "type" key (get returns
        // null and asString then throws) or a parent error all end as a null action, not an
        // exception.
        return try {
            val jsonObject = json.asJsonObject
            val type = getType(jsonObject.get("type").asString)
            // The return inside let leaves the method at once. For example, {"type":"PLAY_AUDIO"}
            // is read as PlayAudioAction and the parent never sees it.
            type?.let { return context.deserialize(json, it) }
            super.deserialize(
                json,
                typeOfT,
                context
            )
        } catch (e: Exception) {
            null
        }
    }

    override fun serialize(
        src: BaseSectionAction,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        // Unlike deserialize there is no try here, so a failure in the context or the parent
        // reaches the caller.
        val type = getType(src.type)

        type?.let { return context.serialize(src, it) }
        return super.serialize(src, typeOfSrc, context)
    }

    private fun getType(type: String?): Type? {
        return when (type) {
            "MOVE_TO_SCREEN_OUTSIDE_SDK" -> MoveToScreenOutsideSDKAction::class.java
            "OPEN_STATUS_PAGE" -> OpenStatusPageAction::class.java
            "API_CALL" -> APICallAction::class.java
            "OPEN_BOTTOM_SHEET_V2" -> OpenBottomSheetActionV2::class.java
            "PLAY_AUDIO" -> PlayAudioAction::class.java
            "SELFIE_ACTION" -> SelfieAction::class.java
            "RETRY_LIVENESS_DETECTION_ACTION" -> PVRetryLivenessAction::class.java
            "LIVENESS_DETECTION" -> PVLivenessAction::class.java
            "HARMONY_INIT" -> PVHarmonyInitAction::class.java
            "INITIATE_OCR_ACTION" -> InitiateOCRAction::class.java
            "CONFIRMATION_V3" -> ConfirmationV3Action::class.java
            else -> null
        }
    }
}
