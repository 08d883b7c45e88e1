/*
 * Converts Message to and from JSON with Moshi, one field at a time. Reading matches each key
 * against a fixed option list, fills nullable local holders and skips unknown keys. It builds the
 * Message only after the object closes, so every required field can be checked for absence.
 * Writing emits the seven keys in a fixed order through three shared sub-adapters.
 */
package com.valdano.bullhorn.api.datasource.network.model.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Message>() {
    /**
     * Order matters: selectName returns the position in this list, so id is 0 and updated is 6,
     * matching the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "serverId",
            "topicId",
            "payload",
            "expiry",
            "created",
            "updated",
        )

    /**
     * One String adapter serves id, topicId and payload; the nullable one is kept separate because
     * serverId may be null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "serverId",
        )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "expiry")

    /**
     * The capacity of 29 fits the finished text "GeneratedJsonAdapter(Message)" exactly.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Message").append(')') }

    override fun fromJson(reader: JsonReader): Message {
        // Each holder starts as null so the end of fromJson can tell a missing key from a present
        // one; a repeated key simply overwrites the earlier value.
        var id: String? = null
        var serverId: String? = null
        var topicId: String? = null
        var payload: String? = null
        var expiry: Long? = null
        var created: Long? = null
        var updated: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null for a required field fails at once with unexpectedNull,
                // which is a different error from the missingProperty raised later for an absent
                // key.
                0 ->
                    id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )
                // An explicit null and an absent key both leave serverId null, and neither is an
                // error.
                1 -> serverId = this.nullableStringAdapter.fromJson(reader)
                2 ->
                    topicId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "topicId",
                        "topicId",
                        reader,
                    )
                3 ->
                    payload = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "payload",
                        "payload",
                        reader,
                    )
                4 ->
                    expiry = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "expiry",
                        "expiry",
                        reader,
                    )
                5 ->
                    created = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "created",
                        "created",
                        reader,
                    )
                6 ->
                    updated = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "updated",
                        "updated",
                        reader,
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For
        // {"id":"a","topicId":"t","payload":"p","expiry":1,"created":2,"updated":3,"extra":true},
        // extra takes the -1 branch and is skipped and serverId stays null. All six required
        // holders are set, so construction succeeds; without "updated", missingProperty would be
        // thrown for it instead.
        return Message(
            id = id ?: throw Util.missingProperty(
                "id",
                "id",
                reader,
            ),
            serverId = serverId,
            topicId = topicId ?: throw Util.missingProperty(
                "topicId",
                "topicId",
                reader,
            ),
            payload = payload ?: throw Util.missingProperty(
                "payload",
                "payload",
                reader,
            ),
            expiry = expiry ?: throw Util.missingProperty(
                "expiry",
                "expiry",
                reader,
            ),
            created = created ?: throw Util.missingProperty(
                "created",
                "created",
                reader,
            ),
            updated = updated ?: throw Util.missingProperty(
                "updated",
                "updated",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: Message?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("serverId")
        // A null serverId goes to the writer as a null value; whether the key then appears in the
        // output depends on the writer's serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, value_.serverId)
        writer.name("topicId")
        this.stringAdapter.toJson(writer, value_.topicId)
        writer.name("payload")
        this.stringAdapter.toJson(writer, value_.payload)
        writer.name("expiry")
        this.longAdapter.toJson(writer, value_.expiry)
        writer.name("created")
        this.longAdapter.toJson(writer, value_.created)
        writer.name("updated")
        this.longAdapter.toJson(writer, value_.updated)
        writer.endObject()
    }
}
