package com.valdano.base.section.typeadapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.valdano.base.section.model.event.ClickEvent
import com.valdano.base.section.model.event.ShadowBaseEvent
import java.lang.reflect.Type

open class EventTypeAdapter : JsonSerializer<ShadowBaseEvent>, JsonDeserializer<ShadowBaseEvent> {

    open fun getType(type: String?): Type = when (type) {
        "CLICK" -> ClickEvent::class.java
        else -> ShadowBaseEvent::class.java
    }

    override fun serialize(src: ShadowBaseEvent, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? =
        if (src is ClickEvent) context.serialize(src, ClickEvent::class.java)
        else Gson().toJsonTree(src, ShadowBaseEvent::class.java)

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ShadowBaseEvent? =
        try {
            val type = json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString
            val className = getType(type)
            // The context would hand ShadowBaseEvent back to this adapter, so the base type is
            // read by a plain Gson.
            if (className == ShadowBaseEvent::class.java) Gson().fromJson(json, ShadowBaseEvent::class.java)
            else context.deserialize<ShadowBaseEvent>(json, className)
        } catch (e: Exception) {
            null
        }
}
