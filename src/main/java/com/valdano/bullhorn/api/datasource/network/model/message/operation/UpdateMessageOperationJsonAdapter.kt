/*
 * Converts UpdateMessageOperation objects to and from JSON with Moshi. fromJson collects date,
 * clientOperationId, serverId, the nested message and type into locals while skipping unknown
 * keys. It then builds the operation after endObject and finally replaces its type if one was
 * read. toJson writes all five keys in the same order. The nested message is handled entirely by
 * the Message adapter obtained from Moshi.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.operation

import com.valdano.bullhorn.api.datasource.network.model.message.Message
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateMessageOperationJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UpdateMessageOperation>() {

  /**
   * The when branches in fromJson depend on this order, because selectName returns the matched
   * key's index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date", "clientOperationId", "serverId", "message", "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "date")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "clientOperationId")
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "serverId")
    /**
     * Delegates the whole nested message object, so its format is defined by whatever adapter
     * Moshi supplies for Message.
     */
    private val nullableMessageAdapter: JsonAdapter<Message> = moshi.adapter(Message::class.java, emptySet(), "message")

  /**
   * 44 is the exact length: 21 for the prefix, 22 for the class name and 1 for the bracket.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("UpdateMessageOperation").append(')')
  }

  override fun fromJson(reader: JsonReader): UpdateMessageOperation {
    reader.beginObject()
    var date: Long? = null
    var clientOperationId: String? = null
    var serverId: String? = null
    var message: Message? = null
      var type: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          date = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
        }
        1 -> {
          clientOperationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientOperationId", "clientOperationId", reader)
        }
        2 -> {
          serverId = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
            // Both a null and an absent message leave message null, which makes the derived
            // payload and timestamps null as well.
            message = nullableMessageAdapter.fromJson(reader)
        }
          4 -> {
            type =
                    stringAdapter.fromJson(reader) ?: throw Util
                            .unexpectedNull("type", "type", reader)
          }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // date and clientOperationId must both have appeared; for example, {"clientOperationId": "a"}
    // fails on date here.
    return UpdateMessageOperation(
        date = date ?: throw Util.missingProperty("date", "date", reader),
        clientOperationId = clientOperationId ?: throw Util.missingProperty("clientOperationId", "clientOperationId", reader),
        serverId = serverId,
        message = message
    ).apply {
      // Without a "type" key, the UPDATE value assigned by the constructor stays in place.
      this.type = type ?: this.type
    }
  }

  override fun toJson(writer: JsonWriter, value_: UpdateMessageOperation?) {
    // Callers that may pass null must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    longAdapter.toJson(writer, value_.date)

    writer.name("clientOperationId")
    stringAdapter.toJson(writer, value_.clientOperationId)

    writer.name("serverId")
    // serverId and message are passed on even when null; how a null is written is decided by the
    // sub-adapter and the writer.
    nullableStringAdapter.toJson(writer, value_.serverId)

    writer.name("message")
    nullableMessageAdapter.toJson(writer, value_.message)

    writer.name("type")
    stringAdapter.toJson(writer, value_.type)

    writer.endObject()
  }
}
