/*
 * Chooses between ZencastMessageV1 and ZencastMessage when Gson handles a ZencastModel, using the
 * version field on read and ver on write.
 */
package com.valdano.crm.core.serialize.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.contract.model.ZencastModel
import com.valdano.crm.contract.model.v1.ZencastMessageV1
import java.lang.reflect.Type

class ZencastMessageSerializationAdapter : SerializationAdapterProvider<ZencastModel>() {
    override fun deserialize(
        element: JsonElement?,
        typeOfT: Type?,
        ctx: JsonDeserializationContext
    ): ZencastModel? {
        (element?.asJsonObject)?.get("version")?.let {
            // Only version 1 maps to ZencastMessageV1; any other number, such as 2, reads as
            // ZencastMessage, and a non-numeric version makes asInt throw.
            return if (it.asInt == 1) {
                ctx.deserialize(element, ZencastMessageV1::class.java)
            } else {
                ctx.deserialize(element, ZencastMessage::class.java)
            }
        }
        // Without a version field the message is treated as V1
        return ctx.deserialize(element, ZencastMessageV1::class.java)

    }

    override fun serialize(
        zencastMessage: ZencastModel?,
        typeOfSrc: Type?,
        ctx: JsonSerializationContext
    ): JsonElement? {
        if (zencastMessage == null) {
            return null
        }

        // Mirrors the read rule: ver 1 is written as ZencastMessageV1, every other value as
        // ZencastMessage.
        return if (zencastMessage.ver == 1) {
            ctx.serialize(zencastMessage, ZencastMessageV1::class.java)
        } else ctx.serialize(zencastMessage, ZencastMessage::class.java)
    }
}
