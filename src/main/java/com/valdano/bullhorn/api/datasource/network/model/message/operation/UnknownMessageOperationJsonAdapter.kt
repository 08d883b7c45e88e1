/*
 * Reads and writes UnknownMessageOperation as JSON with Moshi, handling only the clientOperationId
 * and type keys. fromJson skips every other key, including any date, because the constructor
 * stamps the date with the current clock time. toJson likewise writes no date, so the date does
 * not survive a round trip.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.operation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UnknownMessageOperationJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UnknownMessageOperation>() {

  private val options: JsonReader.Options = JsonReader.Options.of("clientOperationId", "type")


    /**
     * Used for both keys; a null result is rejected in fromJson, not by this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "clientOperationId")


  /**
   * 45 matches the output length: 21 for the prefix, 23 for the class name and 1 for the bracket.
   */
  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("UnknownMessageOperation").append(')')
  }

  override fun fromJson(reader: JsonReader): UnknownMessageOperation {
    reader.beginObject()
    var clientOperationId: String? = null
     var type: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          clientOperationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientOperationId", "clientOperationId", reader)
        }
        1 -> {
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
    // A missing clientOperationId throws here; a missing type is allowed.
    return UnknownMessageOperation(
        clientOperationId = clientOperationId ?: throw Util.missingProperty("clientOperationId", "clientOperationId", reader)
    ).apply {
      // This is applied after construction, so without a "type" key the UNKNOWN value set by the
      // constructor remains.
      this.type = type ?: this.type
    }
  }

  override fun toJson(writer: JsonWriter, value_: UnknownMessageOperation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clientOperationId")
    stringAdapter.toJson(writer, value_.clientOperationId)

    writer.name("type")
    stringAdapter.toJson(writer, value_.type)

    writer.endObject()
  }
}
