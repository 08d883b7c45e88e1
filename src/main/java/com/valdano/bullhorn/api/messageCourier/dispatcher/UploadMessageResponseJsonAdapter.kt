/*
 * Reads and writes UploadMessageResponse with Moshi, one field at a time. fromJson walks the
 * object and uses the options table to send each known key to its adapter. Values go into nullable
 * locals, so fields can arrive in any order, and the object is built only after endObject. The
 * three required fields throw when absent or null. The two optional collections stay null. toJson
 * writes all five keys in a fixed order, handing the optional ones to their adapters even when
 * they are null.
 */
package com.valdano.bullhorn.api.messageCourier.dispatcher

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class UploadMessageResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<UploadMessageResponse>() {
    /**
     * The index order here must match the when branches in fromJson: subsystem is 0 and
     * subsystemCallbackAttempt is 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "subsystem", "messageState", "acceptedMessages",
            "rejectedMessages", "subsystemCallbackAttempt"
        )

    /**
     * One String adapter serves both subsystem and messageState.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        kotlin.collections.emptySet(), "subsystem"
    )

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ),
            kotlin.collections.emptySet(), "acceptedMessages"
        )

    /**
     * The type is built from MutableMap but held as a read-only Map<String, String>?, which
     * matches the property.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java, String::class.java
            ),
            kotlin.collections.emptySet(), "rejectedMessages"
        )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        kotlin.collections.emptySet(), "subsystemCallbackAttempt"
    )

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("UploadMessageResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): UploadMessageResponse {
        var subsystem: String? = null
        var messageState: String? = null
        var acceptedMessages: List<String>? = null
        var rejectedMessages: Map<String, String>? = null
        var subsystemCallbackAttempt: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> subsystem = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("subsystem", "subsystem", reader)

                1 -> messageState = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("messageState", "messageState", reader)

                // Both optional fields take a JSON null or a missing key without error and simply
                // stay null.
                2 -> acceptedMessages = nullableListOfStringAdapter.fromJson(reader)
                3 -> rejectedMessages = nullableMapOfStringStringAdapter.fromJson(reader)
                // A missing attempt count is not given a default such as zero; it throws after the
                // loop.
                4 -> subsystemCallbackAttempt = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "subsystemCallbackAttempt",
                        "subsystemCallbackAttempt", reader
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For {"subsystem":"a","messageState":"SERVER","subsystemCallbackAttempt":2}, the result
        // has null acceptedMessages and rejectedMessages; removing messageState instead makes this
        // throw missingProperty for messageState.
        return UploadMessageResponse(
            subsystem = subsystem ?: throw Util.missingProperty("subsystem", "subsystem", reader),
            messageState = messageState ?: throw Util.missingProperty(
                "messageState",
                "messageState", reader
            ),
            acceptedMessages = acceptedMessages,
            rejectedMessages = rejectedMessages,
            subsystemCallbackAttempt = subsystemCallbackAttempt
                ?: throw Util.missingProperty(
                    "subsystemCallbackAttempt", "subsystemCallbackAttempt",
                    reader
                )
        )
    }

    /**
     * Writing null is refused; a caller that needs null output wraps the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UploadMessageResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("subsystem")
        stringAdapter.toJson(writer, value_.subsystem)
        writer.name("messageState")
        stringAdapter.toJson(writer, value_.messageState)
        // A null list is still handed to the adapter; whether the key then shows up in the output
        // depends on the writer's serializeNulls setting.
        writer.name("acceptedMessages")
        nullableListOfStringAdapter.toJson(
            writer,
            value_.acceptedMessages
        )
        writer.name("rejectedMessages")
        nullableMapOfStringStringAdapter.toJson(
            writer,
            value_.rejectedMessages
        )
        writer.name("subsystemCallbackAttempt")
        intAdapter.toJson(writer, value_.subsystemCallbackAttempt)
        writer.endObject()
    }
}
