/*
 * Converts DeleteMessageOperation objects to and from JSON with Moshi. fromJson reads the object's
 * keys once, keeping each recognised value in a local variable, and only builds the operation
 * after endObject. It then replaces the type if the JSON carried one. toJson writes the same five
 * keys in a fixed order. The sub-adapters are looked up once from the Moshi instance passed to the
 * constructor and are reused on every call.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.operation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteMessageOperationJsonAdapter(
        moshi: Moshi
) : JsonAdapter<DeleteMessageOperation>() {

  /**
   * selectName returns a key's position in this list, so the branch numbers in fromJson must
   * follow this order; any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date", "clientOperationId", "serverId", "topicId", "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "date")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "clientOperationId")
    /**
     * Built exactly like stringAdapter; the only difference is that fromJson accepts a null result
     * from this one.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "serverId")

  /**
   * 44 is the exact length of the result: 21 characters for the prefix, 22 for the class name and
   * 1 for the bracket.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("DeleteMessageOperation").append(')')
  }

  override fun fromJson(reader: JsonReader): DeleteMessageOperation {
    reader.beginObject()
    var date: Long? = null
    var clientOperationId: String? = null
    var serverId: String? = null
    var topicId: String? = null


    var type: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A present but null date or clientOperationId fails at once, while serverId and topicId
          // below may be null.
          date = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
        }
        1 -> {
          clientOperationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientOperationId", "clientOperationId", reader)
        }
        2 -> {
          serverId = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          topicId = nullableStringAdapter.fromJson(reader)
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
    // A required key that never appeared fails here, after the whole object has been read; for
    // example, {"date": 5} alone stops at clientOperationId.
    return DeleteMessageOperation(
        date = date ?: throw Util.missingProperty("date", "date", reader),
        clientOperationId = clientOperationId ?: throw Util.missingProperty("clientOperationId", "clientOperationId", reader),
        serverId = serverId,
            topicId = topicId
    ).apply {
      // This runs after the constructor, so a JSON object without a "type" key keeps whatever type
      // the constructor assigned.
      this.type = type ?: this.type

    }
  }

  override fun toJson(writer: JsonWriter, value_: DeleteMessageOperation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    longAdapter.toJson(writer, value_.date)

    writer.name("clientOperationId")
    stringAdapter.toJson(writer, value_.clientOperationId)

    writer.name("serverId")
    nullableStringAdapter.toJson(writer, value_.serverId)

      writer.name("topicId")
      nullableStringAdapter.toJson(writer, value_.topicId)

    writer.name("type")
    stringAdapter.toJson(writer, value_.type)

    writer.endObject()
  }
}
