/*
 * Lets Gson read and write the polymorphic MessageOperation type by finding the operation kind and
 * handing the work to the matching concrete subclass. Reading takes the kind from the JSON
 * object's "operation" field, while writing takes it from the object's type property. Both
 * directions pass that value through MessageOperationType.from and branch over UPDATE, CREATE,
 * DELETE and UNKNOWN.
 */
package com.valdano.bullhorn.api.datasource.network.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageOperationType
import com.valdano.bullhorn.api.datasource.network.model.message.operation.CreateMessageOperation
import com.valdano.bullhorn.api.datasource.network.model.message.operation.DeleteMessageOperation
import com.valdano.bullhorn.api.datasource.network.model.message.operation.MessageOperation
import com.valdano.bullhorn.api.datasource.network.model.message.operation.UnknownMessageOperation
import com.valdano.bullhorn.api.datasource.network.model.message.operation.UpdateMessageOperation
import java.lang.reflect.Type

class MessageOperationAdapter : SerializationAdapterProvider<MessageOperation>() {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext,
    ): MessageOperation? {
        val jsonObj = json?.asJsonObject
        // A null input and an object with no "operation" key both end here with
        // JsonParseException; a JSON value that is not an object fails earlier, inside
        // asJsonObject.
        if (jsonObj?.get("operation") == null) {
            throw JsonParseException("Field operation was null in MessageOperationAdapter")
        }
        return when (MessageOperationType.from(jsonObj.get("operation").asString)) {
            // Deserializing against the concrete class rather than MessageOperation makes Gson
            // read the same element again as that subclass, with its full set of fields.
            MessageOperationType.UPDATE -> context.deserialize<UpdateMessageOperation>(json, UpdateMessageOperation::class.java)
            MessageOperationType.CREATE -> context.deserialize<CreateMessageOperation>(json, CreateMessageOperation::class.java)
            MessageOperationType.DELETE -> context.deserialize<DeleteMessageOperation>(json, DeleteMessageOperation::class.java)
            MessageOperationType.UNKNOWN -> context.deserialize<UnknownMessageOperation>(json, UnknownMessageOperation::class.java)
        }
    }

    override fun serialize(
        src: MessageOperation?,
        typeOfSrc: Type?,
        context: JsonSerializationContext,
    ): JsonElement? {
        // A null src still reaches from, as a null type; what that returns is decided by
        // MessageOperationType.
        return when (MessageOperationType.from(src?.type)) {
            MessageOperationType.UPDATE -> context.serialize(src, UpdateMessageOperation::class.java)
            MessageOperationType.CREATE -> context.serialize(src, CreateMessageOperation::class.java)
            MessageOperationType.DELETE -> context.serialize(src, DeleteMessageOperation::class.java)
            MessageOperationType.UNKNOWN -> context.serialize(src, UnknownMessageOperation::class.java)
        }
    }

}
