/*
 * Converts PublishedOperations to and from JSON with Moshi, delegating each field to a per-type
 * adapter that is fetched once from the Moshi instance in the constructor. fromJson reads keys in
 * any order into nullable locals and skips keys it does not know. It builds the object only after
 * the closing brace, so a JSON null throws on the spot and an absent key throws at construction,
 * each naming the field. toJson refuses a null object and writes the six keys in a fixed order.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.message

import com.valdano.bullhorn.api.datasource.network.model.message.operation.MessageOperation
import com.valdano.bullhorn.api.datasource.network.model.message.subsystemSpecificId.SubsystemSpecificId
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class PublishedOperationsJsonAdapter(moshi: Moshi) :
    JsonAdapter<PublishedOperations>() {
  /**
   * Each name's position here is the number selectName returns in fromJson, so reordering these
   * strings means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dedupKey", "subsystem", "sender",
      "operations", "sentDate", "updatedDate")

  /**
   * One String adapter serves both dedupKey and subsystem.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "dedupKey")

  private val subsystemSpecificIdAdapter: JsonAdapter<SubsystemSpecificId> =
      moshi.adapter(SubsystemSpecificId::class.java, emptySet(), "sender")

  private val listOfMessageOperationAdapter: JsonAdapter<List<MessageOperation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MessageOperation::class.java),
      emptySet(), "operations")

  /**
   * Asks for the primitive long type, and is shared by sentDate and updatedDate.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "sentDate")

  /**
   * 41 is the exact length of the result, 21 + 19 + 1 characters, so the builder never has to
   * grow.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PublishedOperations").append(')') }

  public override fun fromJson(reader: JsonReader): PublishedOperations {
    // Locals start as null so that, after the loop, null can only mean the key never appeared,
    // because a JSON null has already thrown inside the loop.
    var sentDate: Long? = null
    var updatedDate: Long? = null
    var dedupKey: String? = null
    var subsystem: String? = null
    var sender: SubsystemSpecificId? = null
    var operations: List<MessageOperation>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the key's index in options, or -1 for any name not listed.
      when (reader.selectName(options)) {
        0 -> {
          // If a key is repeated, the later value overwrites the earlier one.
          dedupKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dedupKey",
              "dedupKey", reader)
        }

        1 -> {
          subsystem = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subsystem",
              "subsystem", reader)
        }

        2 -> {
          sender = subsystemSpecificIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sender",
              "sender", reader)
        }

        3 -> {
          operations = listOfMessageOperationAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("operations", "operations", reader)
        }

        4 -> {
          sentDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sentDate",
              "sentDate", reader)
        }

        5 -> {
          updatedDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedDate",
              "updatedDate", reader)
        }

        -1 -> {
          // Drops the unknown name and its whole value, nested objects included, so extra fields
          // do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, which leaves the reader positioned after this object for its
    // caller.
    reader.endObject()
    // Any required local still null was absent from the JSON; a payload lacking only updatedDate
    // gets through the first five arguments and fails on updatedDate.
    return PublishedOperations(
        dedupKey = dedupKey ?: throw Util.missingProperty("dedupKey", "dedupKey", reader),
        subsystem = subsystem ?: throw Util.missingProperty("subsystem", "subsystem", reader),
        sender = sender ?: throw Util.missingProperty("sender", "sender", reader),
        operations = operations ?: throw Util.missingProperty("operations", "operations", reader),
        sentDate = sentDate ?: throw Util.missingProperty("sentDate", "sentDate", reader),
        updatedDate = updatedDate ?: throw Util.missingProperty("updatedDate", "updatedDate",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PublishedOperations?): Unit {
    // The nullable parameter comes from the JsonAdapter signature, and null objects are only
    // written through a nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, and every one is always present.
    writer.beginObject()
    writer.name("dedupKey")
    stringAdapter.toJson(writer, value_.dedupKey)
    writer.name("subsystem")
    stringAdapter.toJson(writer, value_.subsystem)
    writer.name("sender")
    subsystemSpecificIdAdapter.toJson(writer, value_.sender)
    writer.name("operations")
    listOfMessageOperationAdapter.toJson(writer, value_.operations)
    writer.name("sentDate")
    longAdapter.toJson(writer, value_.sentDate)
    writer.name("updatedDate")
    longAdapter.toJson(writer, value_.updatedDate)
    writer.endObject()
  }
}
