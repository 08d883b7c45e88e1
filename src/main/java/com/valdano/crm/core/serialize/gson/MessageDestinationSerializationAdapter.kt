/*
 * Maps MessageDestination to and from JSON by its type string, choosing among the user-restricted,
 * global-public, global-restricted and unknown subclasses. Reading and writing use the same
 * DestinationType names, so a stored destination comes back as the class it was written from; any
 * unmatched name becomes UnknownDestination.
 */
package com.valdano.crm.core.serialize.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.valdano.crm.contract.model.DestinationType
import com.valdano.crm.contract.model.GlobalPublicDestination
import com.valdano.crm.contract.model.GlobalRestrictedDestination
import com.valdano.crm.contract.model.MessageDestination
import com.valdano.crm.contract.model.UnknownDestination
import com.valdano.crm.contract.model.UserRestrictedDestination
import java.lang.reflect.Type

class MessageDestinationSerializationAdapter : SerializationAdapterProvider<MessageDestination>() {
    override fun deserialize(
        element: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): MessageDestination? {
        val destination = element?.asJsonObject
        // Without a type field the run branch throws JsonParseException. Example:
        // {"type":"GLOBAL_PUBLIC"} is passed to the context as GlobalPublicDestination, and a name
        // such as "OTHER" reaches the last branch.
        destination?.get("type")?.let {
            val type = it.asString
            return if (type == DestinationType.USER_RESTRICTED.name) {
                // The context is given a concrete subclass, which this adapter, registered for
                // MessageDestination only, does not handle, so the call does not loop back here.
                context.deserialize(element, UserRestrictedDestination::class.java)
            } else if (type == DestinationType.GLOBAL_PUBLIC.name) {
                context.deserialize(element, GlobalPublicDestination::class.java)
            } else if (type == DestinationType.GLOBAL_RESTRICTED.name) {
                context.deserialize(element, GlobalRestrictedDestination::class.java)
            } else {
                context.deserialize(element, UnknownDestination::class.java)
            }
        } ?: run {
            throw JsonParseException("Field type was null in " +
                    "MessageDestinationSerializationAdapter")
        }
    }

    override fun serialize(
        destination: MessageDestination?,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement? {
        // A null destination yields a null type and is written through the UnknownDestination
        // branch.
        val type = destination?.type
        return if (type == DestinationType.USER_RESTRICTED.name) {
            context.serialize(destination, UserRestrictedDestination::class.java)
        } else if (type == DestinationType.GLOBAL_PUBLIC.name) {
            context.serialize(destination, GlobalPublicDestination::class.java)
        } else if (type == DestinationType.GLOBAL_RESTRICTED.name) {
            context.serialize(destination, GlobalRestrictedDestination::class.java)
        } else {
            context.serialize(destination, UnknownDestination::class.java)
        }
    }
}
