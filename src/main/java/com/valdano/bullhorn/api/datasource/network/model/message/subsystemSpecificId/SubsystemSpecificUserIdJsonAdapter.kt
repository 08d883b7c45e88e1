/*
 * Converts SubsystemSpecificUserId to and from a JSON object with one subscriberId member. The
 * nested object is handed to the SubscriberId adapter obtained from Moshi at construction.
 * fromJson only collects the field while scanning names and builds the object after endObject, so
 * a missing subscriberId fails there, not during the scan.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.subsystemSpecificId

import com.valdano.bullhorn.api.datasource.network.model.subscription.SubscriberId
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubsystemSpecificUserIdJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubsystemSpecificUserId>() {
  private val options: JsonReader.Options = JsonReader.Options.of("subscriberId")

  private val subscriberIdAdapter: JsonAdapter<SubscriberId> =
      moshi.adapter(SubscriberId::class.java, emptySet(), "subscriberId")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("SubsystemSpecificUserId").append(')')
    }

  override fun fromJson(reader: JsonReader): SubsystemSpecificUserId {
    var subscriberId: SubscriberId? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index into options, so 0 means subscriberId and -1 means any other
      // name. For -1 both the name and its value are skipped, which keeps the reader aligned. If
      // subscriberId appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> subscriberId = subscriberIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "subscriberId", "subscriberId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // A JSON null is rejected inside the loop by unexpectedNull, while an absent key only shows up
    // here as missingProperty. For example, {} reaches this line with subscriberId still null.
    return SubsystemSpecificUserId(
        subscriberId = subscriberId ?: throw Util.missingProperty("subscriberId", "subscriberId",
            reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: SubsystemSpecificUserId?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subscriberId")
    subscriberIdAdapter.toJson(writer, value_.subscriberId)
    writer.endObject()
  }
}
