/*
 * Converts between JSON and the MessageStorageAddress subclasses by reading a discriminator and
 * letting Gson build or write the matching concrete class. deserialize reads the object's "type"
 * string, maps it with MessageStorageType.from and asks the context for the chosen subclass.
 * serialize goes the other way and picks the class from the address's own type property. The
 * adapter holds no state.
 */
package com.valdano.appandroid.bullhorn.datasource.network.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.valdano.appandroid.bullhorn.datasource.network.model.message.messageStorage.GlobalMessageStorageAddress
import com.valdano.appandroid.bullhorn.datasource.network.model.message.messageStorage.MailboxMessageStorageAddress
import com.valdano.appandroid.bullhorn.datasource.network.model.message.messageStorage.MessageStorageAddress
import com.valdano.appandroid.bullhorn.datasource.network.model.message.messageStorage.TransientMessageStorageAddress
import com.valdano.appandroid.bullhorn.datasource.network.model.message.messageStorage.UnknownMessageStorageAddress
import com.valdano.bullhorn.api.datasource.network.adapter.SerializationAdapterProvider
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageStorageType
import java.lang.reflect.Type

class MessageStorageAddressAdapter: SerializationAdapterProvider<MessageStorageAddress>() {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): MessageStorageAddress? {
        val jsonObject = json?.asJsonObject
        // Catches both a null element and an object with no "type" key. A key set to JSON null is
        // a JsonNull, not Kotlin null, so it passes here and throws at asString below.
        if (jsonObject?.get("type") == null) {
            throw JsonParseException("Field type was null in MessageStorageAddressAdapter")
        }
        val type = MessageStorageType.from(jsonObject.get("type").asString)
        // There is no else branch, so the four cases must cover every MessageStorageType value,
        // and a new enum value will not compile until it gets a branch here and in serialize.
        return when(type) {
            MessageStorageType.TRANSIENT -> {
                context.deserialize(json, TransientMessageStorageAddress::class.java)
            }
            MessageStorageType.GLOBAL -> {
                context.deserialize(json, GlobalMessageStorageAddress::class.java)
            }
            MessageStorageType.MAILBOX -> {
                context.deserialize(json, MailboxMessageStorageAddress::class.java)
            }
            // UNKNOWN still produces an object rather than null, so any input that has a type
            // field yields an address.
            MessageStorageType.UNKNOWN -> {
                context.deserialize(json, UnknownMessageStorageAddress::class.java)
            }
        }
    }

    override fun serialize(
        src: MessageStorageAddress?,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement? {
        // The class comes from the stored type value, not from src's runtime class. Passing the
        // concrete class makes Gson write that class's fields instead of the base type's.
        return when (MessageStorageType.from(src?.type)) {
            MessageStorageType.TRANSIENT -> {
                context.serialize(src, TransientMessageStorageAddress::class.java)
            }
            MessageStorageType.GLOBAL -> {
                context.serialize(src, GlobalMessageStorageAddress::class.java)
            }
            MessageStorageType.MAILBOX -> {
                context.serialize(src, MailboxMessageStorageAddress::class.java)
            }
            MessageStorageType.UNKNOWN -> {
                context.serialize(src, UnknownMessageStorageAddress::class.java)
            }
        }
    }
}
