package com.valdano.pv.core.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.valdano.pv.core.model.metadata.APIMetaData
import com.valdano.pv.core.model.metadata.APIVersionV1
import com.valdano.pv.core.model.metadata.APIVersionV2
import java.lang.reflect.Type

/**
 * Picks the API version class by apiVersion; an unknown version reads as null.
 */
open class PVAPIMetaDataTypeAdapter : JsonSerializer<APIMetaData>, JsonDeserializer<APIMetaData> {

    override fun serialize(src: APIMetaData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? =
        getType(src.apiVersion)?.let { context.serialize(src, it) }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): APIMetaData? =
        try {
            getType(json.asJsonObject.get("apiVersion").asString)?.let { context.deserialize<APIMetaData>(json, it) }
        } catch (e: Exception) {
            null
        }

    private fun getType(type: String?): Type? = when (type) {
        "v1" -> APIVersionV1::class.java
        "v2" -> APIVersionV2::class.java
        else -> null
    }
}
