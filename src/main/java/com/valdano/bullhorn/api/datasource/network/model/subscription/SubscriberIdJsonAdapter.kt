/*
 * Reads and writes SubscriberId as a JSON object with two required string members, id and type,
 * which share one String adapter from Moshi. fromJson records each value during the name scan and
 * checks that both are present only after endObject. toJson writes id and then type.
 */
package com.valdano.bullhorn.api.datasource.network.model.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubscriberIdJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriberId>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SubscriberId").append(')')
    }

  override fun fromJson(reader: JsonReader): SubscriberId {
    var id: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is id and 1 is type, following the order passed to Options.of, and unknown names
      // are skipped. A JSON null for either field throws unexpectedNull at once, so {"id":null}
      // fails before type is ever read.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are caught here. For example, {"id":"a"} ends the loop with type still null and
    // throws missingProperty for type.
    return SubscriberId(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SubscriberId?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
