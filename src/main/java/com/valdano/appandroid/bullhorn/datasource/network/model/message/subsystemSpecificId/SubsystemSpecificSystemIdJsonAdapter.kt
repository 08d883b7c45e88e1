/*
 * Moshi adapter for SubsystemSpecificSystemId, read and written as a JSON object with one required
 * string, "system". fromJson walks every name in the object, keeps the system value, skips all
 * other names, and builds the object only after endObject. toJson writes the same one-field
 * object.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.message.subsystemSpecificId

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SubsystemSpecificSystemIdJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubsystemSpecificSystemId>() {
  private val options: JsonReader.Options = JsonReader.Options.of("system")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "system")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("SubsystemSpecificSystemId").append(')') }

  override fun fromJson(reader: JsonReader): SubsystemSpecificSystemId {
    var system: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the name's index in options, so 0 means "system" and -1 means any other
      // name. A repeated "system" key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> system = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("system", "system",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key fails here and an explicit null fails above, so both {} and {"system":null}
    // throw.
    return SubsystemSpecificSystemId(
      system = system ?: throw Util.missingProperty("system", "system", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SubsystemSpecificSystemId?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("system")
    stringAdapter.toJson(writer, value.system)
    writer.endObject()
  }
}
