/*
 * Reads and writes CreateMessageOperation as a JSON object with date, clientOperationId, message
 * and type fields. fromJson collects each field into a local, then builds the object and applies
 * type afterwards, because the constructor takes no type argument. toJson writes all four fields
 * in a fixed order.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.operation

import com.valdano.bullhorn.api.datasource.network.model.message.Message
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
class CreateMessageOperationJsonAdapter(moshi: Moshi) : JsonAdapter<CreateMessageOperation>() {
    /**
     * Field positions in this list are the indices selectName returns, so 0 is date and 3 is type;
     * reordering the list requires reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date", "clientOperationId",
            "message", "type")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "date")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "clientOperationId")
    private val nullableMessageAdapter: JsonAdapter<Message?> =
            moshi.adapter(Message::class.java, emptySet(), "message")

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("CreateMessageOperation").append(')') }

    override fun fromJson(reader: JsonReader): CreateMessageOperation {
        var date: Long? = null
        var clientOperationId: String? = null
        var message: Message? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for date throws unexpectedNull; the same rule applies to
                // clientOperationId and type, but not to message.
                0 -> date = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
                        reader)
                1 -> clientOperationId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("clientOperationId",
                        "clientOperationId", reader)
                2 -> message = nullableMessageAdapter.fromJson(reader)
                3 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent date or clientOperationId throws missingProperty, while an absent message
        // leaves it null.
        return CreateMessageOperation(
            date = date ?: throw Util.missingProperty("date", "date", reader),
            clientOperationId = clientOperationId ?: throw Util.missingProperty("clientOperationId",
                "clientOperationId", reader),
            message = message
        ).apply {
            // If the JSON had no type field, the value the object already holds after construction
            // is kept; otherwise the JSON text, such as "UPDATE", replaces it.
            this.type = type ?: this.type
        }
    }

    override fun toJson(writer: JsonWriter, value: CreateMessageOperation?) {
        // Null values are rejected here rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date")
        longAdapter.toJson(writer, value.date)
        writer.name("clientOperationId")
        stringAdapter.toJson(writer, value.clientOperationId)
        writer.name("message")
        nullableMessageAdapter.toJson(writer, value.message)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
