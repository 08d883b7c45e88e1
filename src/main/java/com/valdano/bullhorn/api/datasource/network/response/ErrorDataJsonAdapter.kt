/*
 * Reads and writes ErrorData as a JSON object whose errorCode and context members are both
 * optional and both accept JSON null. fromJson tracks in mask0 whether context appeared, so an
 * absent context falls back to its constructor default instead of being passed explicitly. toJson
 * writes errorCode and then context.
 */
package com.valdano.bullhorn.api.datasource.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ErrorDataJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errorCode", "context")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "errorCode")

  private val nullableHashMapOfStringAnyAdapter: JsonAdapter<HashMap<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(HashMap::class.java, String::class.java,
      Any::class.java), emptySet(), "context")

  @Volatile
  private var constructorRef: Constructor<ErrorData>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ErrorData").append(')')
    }

  override fun fromJson(reader: JsonReader): ErrorData {
    var errorCode: String? = null
    var context: HashMap<String, Any>? = null
    // mask0 starts with every bit set, and bit 1 (value 2) stands for context. Reading context
    // clears that bit, which gives 0xfffffffd, or -3 as an Int.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> errorCode = nullableStringAdapter.fromJson(reader)
        1 -> {
          context = nullableHashMapOfStringAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If context was present, mask0 is exactly -3 and the plain constructor gets both values. For
    // {"errorCode":"E1"}, mask0 stays -1 and the else branch runs.
    return if (mask0 == 0xfffffffd.toInt()) {
      ErrorData(
          errorCode = errorCode,
          context = context
      )
    } else {
      // The else branch calls the constructor form that takes the mask and a marker, where a set
      // bit 1 makes Kotlin use the default null for context. The constructor found by reflection
      // is kept in constructorRef, so later calls reuse it.
      val localConstructor: Constructor<ErrorData> = this.constructorRef ?:
          ErrorData::class.java.getDeclaredConstructor(String::class.java, HashMap::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      localConstructor.newInstance(
          errorCode,
          context,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ErrorData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorCode")
    nullableStringAdapter.toJson(writer, value_.errorCode)
    writer.name("context")
    nullableHashMapOfStringAnyAdapter.toJson(writer, value_.context)
    writer.endObject()
  }
}
