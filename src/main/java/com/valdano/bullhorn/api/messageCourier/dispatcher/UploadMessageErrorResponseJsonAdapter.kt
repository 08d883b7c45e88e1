/*
 * Reads and writes UploadMessageErrorResponse with Moshi by matching its two JSON keys by hand.
 * The options table fixes the key order, so selectName gives 0 for rejectedMessages and 1 for
 * errorData, and the when branches rely on that order. fromJson keeps each value in a local, skips
 * unknown keys, and builds the object only after endObject, throwing if either key was absent or
 * null. toJson writes both keys in the same order.
 */
package com.valdano.bullhorn.api.messageCourier.dispatcher

import com.valdano.bullhorn.api.datasource.network.model.message.operation.MessageOperation
import com.valdano.bullhorn.api.datasource.network.response.ErrorData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class UploadMessageErrorResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<UploadMessageErrorResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("rejectedMessages", "errorData")

    /**
     * The list is read through an adapter for List<MessageOperation>, so each element is decoded
     * by whatever adapter this Moshi instance has for MessageOperation.
     */
    private val listOfMessageOperationAdapter: JsonAdapter<List<MessageOperation>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MessageOperation::class.java
            ),
            kotlin.collections.emptySet(), "rejectedOperations"
        )

    private val errorDataAdapter: JsonAdapter<ErrorData> =
        moshi.adapter(
            ErrorData::class.java,
            kotlin.collections.emptySet(), "errorData"
        )

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("UploadMessageErrorResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): UploadMessageErrorResponse {
        var rejectedMessages: List<MessageOperation>? = null
        var errorData: ErrorData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once with unexpectedNull; a key that never appears is
                // only caught after the loop.
                0 -> rejectedMessages = listOfMessageOperationAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "rejectedOperations",
                        "rejectedMessages",
                        reader
                    )

                1 -> errorData = errorDataAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("errorData", "errorData", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value leaves the reader on the next key, so
                    // extra server fields do not stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If a key appears twice, the last value wins; any required value still null here throws
        // missingProperty, which names the Kotlin property and then the JSON key.
        return UploadMessageErrorResponse(
            rejectedOperations = rejectedMessages
                ?: throw Util.missingProperty(
                    "rejectedOperations",
                    "rejectedMessages",
                    reader
                ),
            errorData = errorData ?: throw Util.missingProperty(
                "errorData",
                "errorData",
                reader
            )
        )
    }

    /**
     * Writing null is refused; a caller that needs null output wraps the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UploadMessageErrorResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("rejectedMessages")
        listOfMessageOperationAdapter.toJson(writer, value_.rejectedOperations)
        writer.name("errorData")
        errorDataAdapter.toJson(writer, value_.errorData)
        writer.endObject()
    }
}
