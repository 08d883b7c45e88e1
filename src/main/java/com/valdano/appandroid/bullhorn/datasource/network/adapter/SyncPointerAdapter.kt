/*
 * Builds and writes SyncPointer subclasses using the same MessageStorageType discriminator as the
 * storage-address adapter, so both hierarchies branch on the same set of values. deserialize
 * requires a "type" field, maps its string through MessageStorageType.from, and has the context
 * build the transient, global, mailbox or unknown pointer class. serialize repeats the dispatch
 * from the pointer's type property. Each call depends only on its arguments.
 */
package com.valdano.appandroid.bullhorn.datasource.network.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.GlobalSyncPointer
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.MailboxSyncPointer
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.SyncPointer
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.TransientSyncPointer
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.UnknownSyncPointer
import com.valdano.bullhorn.api.datasource.network.adapter.SerializationAdapterProvider
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageStorageType
import java.lang.reflect.Type

class SyncPointerAdapter: SerializationAdapterProvider<SyncPointer>() {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): SyncPointer? {
        val jsonObject = json?.asJsonObject
        // Both a null element and a missing "type" key end here with a JsonParseException. A
        // non-object element has already failed in asJsonObject.
        if (jsonObject?.get("type") == null) {
            throw JsonParseException("Field type was null in SyncPointerAdapter")
        }
        val type = MessageStorageType.from(jsonObject.get("type").asString)
        // All four enum values are handled without an else. For example, an input whose type maps
        // to MAILBOX is built as a MailboxSyncPointer from the unchanged element.
        return when(type) {
            MessageStorageType.TRANSIENT -> {
                context.deserialize(json, TransientSyncPointer::class.java)
            }
            MessageStorageType.GLOBAL -> {
                context.deserialize(json, GlobalSyncPointer::class.java)
            }
            MessageStorageType.MAILBOX -> {
                context.deserialize(json, MailboxSyncPointer::class.java)
            }
            MessageStorageType.UNKNOWN -> {
                // An unrecognised storage type still yields an UnknownSyncPointer, so a present
                // type field never produces a null pointer.
                context.deserialize(json, UnknownSyncPointer::class.java)
            }
        }
    }

    override fun serialize(
        src: SyncPointer?,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement? {
        // The concrete class comes from the pointer's stored type value. The context then writes
        // the fields declared on that class.
        return when(MessageStorageType.from(src?.type)) {
            MessageStorageType.TRANSIENT -> {
                context.serialize(src, TransientSyncPointer::class.java)
            }
            MessageStorageType.GLOBAL -> {
                context.serialize(src, GlobalSyncPointer::class.java)
            }
            MessageStorageType.MAILBOX -> {
                context.serialize(src, MailboxSyncPointer::class.java)
            }
            MessageStorageType.UNKNOWN -> {
                context.serialize(src, UnknownSyncPointer::class.java)
            }
        }
    }

}
