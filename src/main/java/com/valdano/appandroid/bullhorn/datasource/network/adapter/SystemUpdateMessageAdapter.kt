/*
 * Reads and writes SystemUpdateMessage subclasses, choosing between topic-subscribed and
 * topic-unsubscribed messages by the "type" field mapped through SystemUpdateType.from. Both
 * methods begin with a null result and assign it only in the two known branches. An UNKNOWN type
 * therefore gives null in either direction instead of a placeholder object. The context does the
 * field-level work for the chosen class.
 */
package com.valdano.appandroid.bullhorn.datasource.network.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.valdano.appandroid.bullhorn.datasource.network.model.system.SystemUpdateMessage
import com.valdano.appandroid.bullhorn.datasource.network.model.system.TopicSubscribedSystemUpdateMessage
import com.valdano.appandroid.bullhorn.datasource.network.model.system.TopicUnsubscribedSystemUpdateMessage
import com.valdano.appandroid.bullhorn.datasource.network.model.system.enums.SystemUpdateType
import com.valdano.bullhorn.api.datasource.network.adapter.SerializationAdapterProvider
import java.lang.reflect.Type

class SystemUpdateMessageAdapter: SerializationAdapterProvider<SystemUpdateMessage>() {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): SystemUpdateMessage? {
        // Stays null unless one of the two topic branches assigns it.
        var systemUpdateMessage: SystemUpdateMessage? = null
        val jsonObject = json?.asJsonObject
        // The message is rejected only when the element is null or has no "type" key. An
        // unrecognised value passes this check and falls through to UNKNOWN below.
        if (jsonObject?.get("type") == null) {
            throw JsonParseException("Field type was null in SystemUpdateMessageAdapter")
        }
        val type = SystemUpdateType.from(jsonObject.get("type").asString)
        when(type) {
            SystemUpdateType.TOPIC_SUBSCRIBED -> {
                systemUpdateMessage = context.deserialize(json, TopicSubscribedSystemUpdateMessage::class.java)
            }
            SystemUpdateType.TOPIC_UNSUBSCRIBED -> {
                systemUpdateMessage = context.deserialize(json, TopicUnsubscribedSystemUpdateMessage::class.java)
            }
            // Unlike the storage and pointer adapters, an unknown update type builds nothing, so
            // deserialize returns null.
            SystemUpdateType.UNKNOWN -> {
                // no-op
            }
        }
        return systemUpdateMessage
    }

    override fun serialize(
        src: SystemUpdateMessage?,
        typeOfSrc: Type?,
        context: JsonSerializationContext,
    ): JsonElement? {
        var jsonElement: JsonElement? = null
        // Dispatch follows src.type. Anything that maps to UNKNOWN leaves jsonElement null, so no
        // element is produced for that message.
        when(SystemUpdateType.from(src?.type)) {
            SystemUpdateType.TOPIC_SUBSCRIBED -> {
                jsonElement = context.serialize(src, TopicSubscribedSystemUpdateMessage::class.java)
            }
            SystemUpdateType.TOPIC_UNSUBSCRIBED -> {
                jsonElement = context.serialize(src, TopicUnsubscribedSystemUpdateMessage::class.java)
            }
            SystemUpdateType.UNKNOWN -> {
                // no-op
            }
        }
        return jsonElement
    }
}
