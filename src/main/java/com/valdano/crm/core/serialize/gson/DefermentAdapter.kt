/*
 * Picks the concrete Deferment class from its type string when Gson reads or writes one, so a
 * polymorphic field comes back as the right subclass. Both directions compare against
 * DefermentType names, and any other value falls back to UnknownDeferment.
 */
package com.valdano.crm.core.serialize.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.valdano.crm.contract.model.deferment.Deferment
import com.valdano.crm.contract.model.deferment.DefermentType
import com.valdano.crm.contract.model.deferment.FixedDelayDeferment
import com.valdano.crm.contract.model.deferment.FixedTimeDeferment
import com.valdano.crm.contract.model.deferment.NoDeferment
import com.valdano.crm.contract.model.deferment.UnknownDeferment
import java.lang.reflect.Type

class DefermentAdapter : SerializationAdapterProvider<Deferment>() {

    override fun deserialize(
        element: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): Deferment? {
        val deferment = element?.asJsonObject
        // The type field is required; without it, or with a null element, the run branch throws
        // JsonParseException. Example: {"type":"FIXED_DELAY"} is handed back to the context as
        // FixedDelayDeferment.
        deferment?.get("type")?.let {
            val type = it.asString
            return if (type == DefermentType.NONE.name) {
                // Delegating with a concrete class does not re-enter this adapter, which is
                // registered for Deferment itself.
                context.deserialize(element, NoDeferment::class.java)
            } else if (type == DefermentType.FIXED_DELAY.name) {
                context.deserialize(element, FixedDelayDeferment::class.java)
            } else if (type == DefermentType.FIXED_TIME.name) {
                context.deserialize(element, FixedTimeDeferment::class.java)
            } else {
                context.deserialize(element, UnknownDeferment::class.java)
            }
        } ?: run {
            throw JsonParseException("Field type was null in DefermentAdapter")
        }
    }

    override fun serialize(
        deferment: Deferment?,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement? {
        // A null deferment has a null type and falls to the UnknownDeferment branch.
        val type = deferment?.type
        return if (type == DefermentType.NONE.name) {
            context.serialize(deferment, NoDeferment::class.java)
        } else if (type == DefermentType.FIXED_DELAY.name) {
            context.serialize(deferment, FixedDelayDeferment::class.java)
        } else if (type == DefermentType.FIXED_TIME.name) {
            context.serialize(deferment, FixedTimeDeferment::class.java)
        } else {
            context.serialize(deferment, UnknownDeferment::class.java)
        }
    }
}
