/*
 * Converts SectionComponentData to and from JSON with Gson, using a concrete type from getType
 * when it gives one and the parent adapter otherwise. Unlike serializing, deserializing never
 * throws.
 */
package com.valdano.business.pv.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.valdano.base.section.model.SectionComponentData
import com.valdano.pv.core.typeadapters.PVSectionComponentTypeAdapter
import java.lang.reflect.Type

open class PBSectionComponentTypeAdapter : PVSectionComponentTypeAdapter(){
    override fun serialize(
        src: SectionComponentData,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement? {
        val type: Type? = getType(src.type)
        if (type != null) {
            return context.serialize(src, type)
        }
        return super.serialize(src, typeOfSrc, context)
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): SectionComponentData? =
        try {
            // Here the discriminator is the type member. A non-object input, a missing member or
            // any failure in the nested deserialize is caught below and yields null.
            val type: Type? = getType(json.asJsonObject["type"].asString)
            if (type != null) {
                context.deserialize(json, type)
            } else {
                super.deserialize(json, typeOfT, context)
            }
        } catch (ex: Exception) {
            null
        }

    private fun getType(type: String): Type? {
        return null
    }
}
