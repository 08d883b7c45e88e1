package com.valdano.base.section.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.WidgetActionResult
import com.valdano.base.section.model.validation.BaseValidation
import java.lang.reflect.Type

/**
 * A result whose type is WIDGET_ACTION carries data for the widget; any other is a BaseResult, read
 * through a Gson without this adapter (the context would hand BaseResult back to it).
 */
open class ResultTypeAdapter : JsonSerializer<BaseResult>, JsonDeserializer<BaseResult> {

    private val plain: Gson by lazy {
        GsonBuilder().registerTypeAdapter(BaseValidation::class.java, ValidationTypeAdapter()).create()
    }

    open fun getType(type: String?): Type = when (type) {
        "WIDGET_ACTION" -> WidgetActionResult::class.java
        else -> BaseResult::class.java
    }

    override fun serialize(src: BaseResult, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? =
        if (src is WidgetActionResult) context.serialize(src, WidgetActionResult::class.java)
        else plain.toJsonTree(src, BaseResult::class.java)

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BaseResult? =
        try {
            val type = json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString
            val className = getType(type)
            if (className == BaseResult::class.java) plain.fromJson(json, BaseResult::class.java)
            else context.deserialize<BaseResult>(json, className)
        } catch (e: Exception) {
            null
        }
}
