package com.valdano.base.section.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.valdano.base.section.model.BaseSubmitLoader
import com.valdano.base.section.model.SubmitLoader
import java.lang.reflect.Type

open class SubmitLoaderTypeAdapter : JsonSerializer<BaseSubmitLoader>, JsonDeserializer<BaseSubmitLoader> {

    open fun getType(type: String?): Type = SubmitLoader::class.java

    override fun serialize(src: BaseSubmitLoader, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? =
        context.serialize(src, getType(src.type))

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BaseSubmitLoader? =
        try {
            val type = json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString
            context.deserialize<BaseSubmitLoader>(json, getType(type))
        } catch (e: Exception) {
            null
        }
}
