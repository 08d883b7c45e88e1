/*
 * Serializes and deserializes BaseRequestMedia by choosing between two concrete classes from its
 * "type" value. There is no parent fallback, and the choice lives in the overridable getType, so
 * subclasses can add kinds.
 */
package com.valdano.pv.core.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.valdano.pv.core.webSDK.model.request.BaseRequestMedia
import com.valdano.pv.core.webSDK.model.request.RequestMedia
import com.valdano.pv.core.webSDK.model.request.RequestMediaFile
import java.lang.reflect.Type

open class PVRequestMediaTypeAdapter : JsonSerializer<BaseRequestMedia>,
    JsonDeserializer<BaseRequestMedia> {

    override fun serialize(
        src: BaseRequestMedia,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        val type = getType(src.type)

        return context.serialize(src, type)
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BaseRequestMedia? {
        return try {
            val jsonObject = json.asJsonObject
            // Any failure, such as non-object JSON or a missing "type" key, is caught and gives
            // null.
            context.deserialize(json, getType(jsonObject.get("type").asString))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Never returns null. "FILE" gives RequestMediaFile, and every other value, null included,
     * gives RequestMedia, so both directions always have a concrete class.
     */
    protected open fun getType(type: String?): Type {
        return when (type) {
            "FILE" -> RequestMediaFile::class.java
            else -> RequestMedia::class.java
        }
    }
}
