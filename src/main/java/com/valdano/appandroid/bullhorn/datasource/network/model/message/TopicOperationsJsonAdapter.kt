/*
 * Converts TopicOperations to and from JSON with Moshi. Keys are read in any order into nullable
 * locals, unknown keys are skipped, and the object is built only after the closing brace. pointer,
 * topicId and subsystemType must be present and non-null. operations accepts both an absent key
 * and a JSON null, and each gives a null list. toJson rejects a null object and emits the four
 * keys in options order.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.message

import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.SyncPointer
import com.valdano.bullhorn.api.datasource.network.model.message.operation.MessageOperation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class TopicOperationsJsonAdapter(moshi: Moshi) : JsonAdapter<TopicOperations>() {
  private val options: JsonReader.Options = JsonReader.Options.of("operations", "pointer", "topicId",
      "subsystemType")

  /**
   * The nullable type lets a JSON null pass through to the local instead of throwing.
   */
  private val nullableListOfMessageOperationAdapter: JsonAdapter<List<MessageOperation>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MessageOperation::class.java),
      emptySet(), "operations")

  private val syncPointerAdapter: JsonAdapter<SyncPointer> =
      moshi.adapter(SyncPointer::class.java, emptySet(), "pointer")

  /**
   * Shared by topicId and subsystemType.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "topicId")

  /**
   * 37 is 21 + 15 + 1, the exact length of the built string.
   */
  public override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("TopicOperations").append(')') }

  public override fun fromJson(reader: JsonReader): TopicOperations {
    // This stays null when the key is missing, which is a valid outcome for this field.
    var operations: List<MessageOperation>? = null
    var pointer: SyncPointer? = null
    var topicId: String? = null
    var subsystemType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // There is no null check, so {"operations": null} leaves the local null, exactly as if
          // the key were omitted.
          operations = nullableListOfMessageOperationAdapter.fromJson(reader)
        }

        1 -> {
          pointer = syncPointerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointer",
              "pointer", reader)
        }

        2 -> {
          topicId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topicId", "topicId",
              reader)
        }

        3 -> {
          subsystemType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subsystemType",
              "subsystemType", reader)
        }

        -1 -> {
          // Discards unrecognised names and their values, however deeply nested.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Named arguments are evaluated in the order written, so an object holding only topicId fails
    // on pointer before topicId is checked.
    return TopicOperations(
        operations = operations,
        pointer = pointer ?: throw Util.missingProperty("pointer", "pointer", reader),
        topicId = topicId ?: throw Util.missingProperty("topicId", "topicId", reader),
        subsystemType = subsystemType ?: throw Util.missingProperty("subsystemType", "subsystemType",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TopicOperations?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("operations")
    // A null list goes to the adapter, which writes a JSON null; whether the key still appears
    // then depends on the writer's serializeNulls setting.
    nullableListOfMessageOperationAdapter.toJson(writer, value_.operations)
    writer.name("pointer")
    syncPointerAdapter.toJson(writer, value_.pointer)
    writer.name("topicId")
    stringAdapter.toJson(writer, value_.topicId)
    writer.name("subsystemType")
    stringAdapter.toJson(writer, value_.subsystemType)
    writer.endObject()
  }
}
