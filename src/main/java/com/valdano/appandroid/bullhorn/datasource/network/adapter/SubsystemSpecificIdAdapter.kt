/*
 * Turns SubsystemSpecificId JSON into a system-id or user-id object and back, using an "idType"
 * field rather than the "type" field the other adapters read. Both directions map the
 * discriminator through SubsystemSpecificIdType.from. SYSTEM and USER delegate to the context with
 * the concrete class. UNKNOWN leaves the result at its null start value.
 */
package com.valdano.appandroid.bullhorn.datasource.network.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.valdano.appandroid.bullhorn.datasource.network.model.message.subsystemSpecificId.SubsystemSpecificSystemId
import com.valdano.bullhorn.api.datasource.network.adapter.SerializationAdapterProvider
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemSpecificIdType
import com.valdano.bullhorn.api.datasource.network.model.message.subsystemSpecificId.SubsystemSpecificId
import com.valdano.bullhorn.api.datasource.network.model.message.subsystemSpecificId.SubsystemSpecificUserId
import java.lang.reflect.Type

class SubsystemSpecificIdAdapter: SerializationAdapterProvider<SubsystemSpecificId>() {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): SubsystemSpecificId? {
        val jsonObject = json?.asJsonObject
        // The discriminator key here is "idType". A JSON object that lacks it is rejected with a
        // JsonParseException.
        if (jsonObject?.get("idType") == null) {
            throw JsonParseException("idType was null in SubsystemSpecificIdAdapter")
        }
        val type = SubsystemSpecificIdType.from(jsonObject.get("idType").asString)
        // Starts as null and stays null when no branch assigns it, which is how an UNKNOWN id
        // becomes a null result.
        var subsystemSpecificId: SubsystemSpecificId? = null
        when(type) {
            SubsystemSpecificIdType.SYSTEM -> {
                subsystemSpecificId = context.deserialize(json, SubsystemSpecificSystemId::class.java)
            }
            SubsystemSpecificIdType.USER -> {
                subsystemSpecificId = context.deserialize(json, SubsystemSpecificUserId::class.java)
            }
            // No object is built for an unrecognised id type, so the caller receives null instead
            // of a placeholder subclass.
            SubsystemSpecificIdType.UNKNOWN -> {
                //no-op
            }
        }
        return subsystemSpecificId
    }

    override fun serialize(
        src: SubsystemSpecificId?,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement? {
        var jsonElement: JsonElement? = null
        // Dispatch uses src.idType. For UNKNOWN, the method returns null rather than a JSON
        // element.
        when(SubsystemSpecificIdType.from(src?.idType)) {
            SubsystemSpecificIdType.SYSTEM -> {
                jsonElement = context.serialize(src, SubsystemSpecificSystemId::class.java)
            }
            SubsystemSpecificIdType.USER -> {
                jsonElement = context.serialize(src, SubsystemSpecificUserId::class.java)
            }
            SubsystemSpecificIdType.UNKNOWN -> {
                //no-op
            }
        }
        return jsonElement
    }
}
