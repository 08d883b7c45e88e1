/*
 * Gson adapter for SectionActionMetaData that uses the type string to choose a concrete class.
 * OPEN_VIEW_BENEFITS and VALIDATION_ACTION map to ViewBenefitsActionMetaData and
 * ValidationActionMetaData in both directions. Serializing any other type yields null.
 * Deserializing falls back to UnknownAction.
 */
package com.valdano.base.section.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.valdano.base.section.model.actions.UnknownAction
import com.valdano.base.section.model.actions.metaData.SectionActionMetaData
import com.valdano.base.section.model.actions.metaData.ValidationActionMetaData
import com.valdano.base.section.model.actions.metaData.ViewBenefitsActionMetaData

import java.lang.reflect.Type

open class SectionActionMetaDataTypeAdapter : JsonSerializer<SectionActionMetaData>, JsonDeserializer<SectionActionMetaData> {
    override fun serialize(src: SectionActionMetaData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        val type = src.type
        return if (type == "OPEN_VIEW_BENEFITS") {
            context.serialize(src, ViewBenefitsActionMetaData::class.java)
        } else if (type == "VALIDATION_ACTION") {
            context.serialize(src, ValidationActionMetaData::class.java)
        } else {
            // A null from a Gson serializer is written as JSON null, so metadata of any other type
            // produces no object in the output.
            null
        }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SectionActionMetaData? {
        return try {
            // If the type field is missing, get returns null and asString throws. A non-object
            // element throws too. The catch below turns either case into null.
            val typeString = json.asJsonObject.get("type").asString
            val className =
                if (typeString == "OPEN_VIEW_BENEFITS") {
                ViewBenefitsActionMetaData::class.java
            } else if (typeString == "VALIDATION_ACTION") {
                    ValidationActionMetaData::class.java
            } else {
            UnknownAction::class.java
            }
            val gsonDeserializer: Any = context.deserialize(json, className)
            gsonDeserializer as SectionActionMetaData
        } catch (e: Exception) {
            null
        }
    }
}
