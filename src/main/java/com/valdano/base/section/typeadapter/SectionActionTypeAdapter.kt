/*
 * Converts section actions between JSON and the BaseSectionAction class family for Gson, using the
 * type string as the discriminator in both directions. serialize and deserialize hold parallel
 * tables of the same fifteen type strings mapped to fourteen classes, since MOVE_TO_SECTION and
 * SECTION_REFRESH both map to MoveToSectionAction. A new action type has to be added to both
 * tables; otherwise it is written as null and read back as UnknownAction. Neither method throws
 * for an unrecognised type.
 */
package com.valdano.base.section.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.actions.ExitWorkflowAction
import com.valdano.base.section.model.actions.GenericOpenDialogAction
import com.valdano.base.section.model.actions.MoveToBackAction
import com.valdano.base.section.model.actions.MoveToInitAction
import com.valdano.base.section.model.actions.MoveToSectionAction
import com.valdano.base.section.model.actions.MoveToSectionAndClearStackAction
import com.valdano.base.section.model.actions.OTPHurdleActionV2
import com.valdano.base.section.model.actions.OpenFAQAction
import com.valdano.base.section.model.actions.OpenPopupAction
import com.valdano.base.section.model.actions.RedirectionHurdleAction
import com.valdano.base.section.model.actions.SubmitAction
import com.valdano.base.section.model.actions.TerminalSectionAction
import com.valdano.base.section.model.actions.UnknownAction
import com.valdano.base.section.model.actions.UpdateFieldAction
import com.valdano.base.section.model.actions.ValidationAction

import java.lang.reflect.Type

open class SectionActionTypeAdapter : JsonSerializer<BaseSectionAction>, JsonDeserializer<BaseSectionAction> {
    override fun serialize(src: BaseSectionAction, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        // Dispatch goes by the type string rather than the runtime class. The class handed to
        // Gson, chosen from this string, decides which fields are written.
        val type = src.type

        // A type outside the table reaches else and returns null, which Gson writes as JSON null.
        return when (type) {
            "OPEN_DIALOG" ->
                    context.serialize(src, GenericOpenDialogAction::class.java)

            "UPDATE_FIELDS_ACTION" -> {
                context.serialize(src, UpdateFieldAction::class.java)
            }

            "MOVE_BACK" ->
                    context.serialize(src, MoveToBackAction::class.java)

            "MOVE_TO_SECTION", "SECTION_REFRESH" ->
                    context.serialize(src, MoveToSectionAction::class.java)

            "SUBMIT" -> {
                context.serialize(src, SubmitAction::class.java)
            }

            "VALIDATION_ACTION" -> {
                context.serialize(src, ValidationAction::class.java)
            }

            "REDIRECTION_HURDLE" -> {
                context.serialize(src, RedirectionHurdleAction::class.java)
            }

            "MOVE_TO_SECTION_AND_CLEAR_BACK_STACK" ->
                    context.serialize(src, MoveToSectionAndClearStackAction::class.java)

            "OPEN_FAQ" -> {
                context.serialize(src, OpenFAQAction::class.java)
            }

            "TERMINAL_ACTION" -> {
                context.serialize(src, TerminalSectionAction::class.java)
            }

            "MOVE_TO_INIT" -> {
                context.serialize(src, MoveToInitAction::class.java)
            }

            "OTP_HURDLE_V2" -> {
                context.serialize(src, OTPHurdleActionV2::class.java)
            }

            "MOVE_TO_PRE_SDK_SCREEN_ACTION" ->
                context.serialize(src, ExitWorkflowAction::class.java)

            "OPEN_POPUP" -> context.serialize(src, OpenPopupAction::class.java)

            else -> null
        }
    }

    override fun deserialize(json: JsonElement,
                             typeOfT: Type,
                             context: JsonDeserializationContext): BaseSectionAction? = try {
        // A missing type field makes get return null, and asString then throws. A non-object
        // element throws in asJsonObject. The catch turns both into null. For example,
        // {"type":"SECTION_REFRESH"} selects MoveToSectionAction, exactly as MOVE_TO_SECTION does.
        val className = when (json.asJsonObject.get("type").asString) {
            "OPEN_DIALOG" -> GenericOpenDialogAction::class.java
            "UPDATE_FIELDS_ACTION" -> UpdateFieldAction::class.java
            "SUBMIT" -> SubmitAction::class.java
            "MOVE_BACK" -> MoveToBackAction::class.java
            "MOVE_TO_SECTION" -> MoveToSectionAction::class.java
            "SECTION_REFRESH" -> MoveToSectionAction::class.java
            "VALIDATION_ACTION" -> ValidationAction::class.java
            "OTP_HURDLE_V2" -> OTPHurdleActionV2::class.java
            "REDIRECTION_HURDLE" -> RedirectionHurdleAction::class.java
            "MOVE_TO_SECTION_AND_CLEAR_BACK_STACK" -> MoveToSectionAndClearStackAction::class.java
            "OPEN_FAQ" -> OpenFAQAction::class.java
            "TERMINAL_ACTION" -> TerminalSectionAction::class.java
            "MOVE_TO_INIT" -> MoveToInitAction::class.java
            "MOVE_TO_PRE_SDK_SCREEN_ACTION" -> ExitWorkflowAction::class.java
            "OPEN_POPUP" -> OpenPopupAction::class.java
            null -> UnknownAction::class.java
            else -> UnknownAction::class.java
        }
        // Gson fills the selected subclass from the whole JSON object, so an unrecognised type
        // still yields an UnknownAction built from whatever fields that class declares.
        val gsonDeserializer: Any = context.deserialize(json, className)
        gsonDeserializer as BaseSectionAction
    } catch (e: Exception) {
        // Any exception from reading the tag, building the subclass or the cast is caught here and
        // returns null. One malformed action therefore does not abort the enclosing parse, and
        // callers receive null for it.
        null
    }

}
