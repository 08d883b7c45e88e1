/*
 * Converts FieldData to and from JSON with Gson. It first asks getType for a concrete type from
 * the item's type string. When one comes back, the context does the work with that type; otherwise
 * the parent adapter handles it.
 */
package com.valdano.business.pv.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.pv.core.typeadapters.PVFieldDataTypeAdapter
import java.lang.reflect.Type

open class PBFieldDataTypeAdapter: PVFieldDataTypeAdapter() {
    override fun serialize(
        src: FieldData,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        val type = getType(src.type)
        if (type != null) {
            return context.serialize(src, type)
        }
        return super.serialize(src, typeOfSrc, context)
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): FieldData {
        // This reads the componentType member, so input that is not a JSON object or lacks that
        // member throws here.
        val type = getType(json.asJsonObject["componentType"].asString)
        if (type != null) {
            return context.deserialize(json, type)
        }
        return super.deserialize(json, typeOfT, context)
    }

    private fun getType(type: String): Type? {
        return null
    }
}
