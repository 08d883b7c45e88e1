package com.valdano.pv.core.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.valdano.pv.core.model.action.BaseGestureSuccessData
import com.valdano.pv.core.model.action.Vibrate
import java.lang.reflect.Type

/**
 * What happens when a liveness gesture is detected; only VIBRATE is known.
 */
open class PVGestureSuccessDataTypeAdapter : JsonSerializer<BaseGestureSuccessData>, JsonDeserializer<BaseGestureSuccessData> {

    override fun serialize(src: BaseGestureSuccessData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? =
        getType(src.type)?.let { context.serialize(src, it) }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BaseGestureSuccessData? =
        try {
            getType(json.asJsonObject.get("type").asString)?.let { context.deserialize<BaseGestureSuccessData>(json, it) }
        } catch (e: Exception) {
            null
        }

    private fun getType(type: String?): Type? = when (type) {
        "VIBRATE" -> Vibrate::class.java
        else -> null
    }
}
