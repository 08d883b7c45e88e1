/*
 * Gson serializer and deserializer for the BasePermissionData family, choosing the concrete class
 * from the permissionType string. LOCATION maps to LocationPermissionData. UNKNOWN and every other
 * value map to UnknownPermissionData, so neither direction fails on an unrecognised type. Gson
 * only uses it for BasePermissionData once it is registered as a type adapter.
 */
package com.valdano.base.section.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.valdano.base.section.model.BasePermissionData
import com.valdano.base.section.model.LocationPermissionData
import com.valdano.base.section.model.UnknownPermissionData

import java.lang.reflect.Type

open class PermissionTypeAdapter : JsonSerializer<BasePermissionData>, JsonDeserializer<BasePermissionData> {
    /**
     * The class given to Gson comes from permissionType, so an object whose permissionType is not
     * LOCATION is written with UnknownPermissionData's fields.
     */
    override fun serialize(src: BasePermissionData,
                           typeOfSrc: Type,
                           context: JsonSerializationContext
    ): JsonElement? =
        when (src.permissionType) {
            "LOCATION" -> context.serialize(src, LocationPermissionData::class.java)
            "UNKNOWN" -> context.serialize(src, UnknownPermissionData::class.java)
            else -> context.serialize(src, UnknownPermissionData::class.java)
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext):
            BasePermissionData? = try {
        // A missing permissionType makes get return null, and asString on it throws. A non-object
        // element throws in asJsonObject. In both cases the catch below returns null instead of
        // failing the whole parse.
        val className = when (json.asJsonObject.get("permissionType").asString) {
            "LOCATION" -> LocationPermissionData::class.java
            "UNKNOWN" -> UnknownPermissionData::class.java
            else -> UnknownPermissionData::class.java
        }
        // Gson builds the chosen subclass from the same JSON element, and the cast then returns it
        // typed as the base class.
        val gsonDeserializer: Any = context.deserialize(json, className)
        gsonDeserializer as BasePermissionData
    } catch (e: Exception) {
        null
    }

}
