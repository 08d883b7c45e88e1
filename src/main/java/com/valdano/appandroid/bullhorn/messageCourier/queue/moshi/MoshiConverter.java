/*
 * Converts objects of one type to and from JSON bytes for a tape2 ObjectQueue, using Moshi. The
 * constructor builds a single adapter for the requested class. It does this from a copy of the
 * given Moshi with two polymorphic factories added, so values typed as MessageOperation or
 * SubsystemSpecificId are read and written as concrete subtypes chosen by a label in the JSON.
 * from parses a stored byte array back into an object, and toStream writes an object's JSON to the
 * stream the queue supplies.
 */
package com.valdano.appandroid.bullhorn.messageCourier.queue.moshi;

import androidx.annotation.NonNull;

import com.valdano.appandroid.bullhorn.datasource.network.model.message.subsystemSpecificId.SubsystemSpecificSystemId;
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageOperationType;
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemSpecificIdType;
import com.valdano.bullhorn.api.datasource.network.model.message.operation.CreateMessageOperation;
import com.valdano.bullhorn.api.datasource.network.model.message.operation.DeleteMessageOperation;
import com.valdano.bullhorn.api.datasource.network.model.message.operation.MessageOperation;
import com.valdano.bullhorn.api.datasource.network.model.message.operation.UnknownMessageOperation;
import com.valdano.bullhorn.api.datasource.network.model.message.operation.UpdateMessageOperation;
import com.valdano.bullhorn.api.datasource.network.model.message.subsystemSpecificId.SubsystemSpecificId;
import com.valdano.bullhorn.api.datasource.network.model.message.subsystemSpecificId.SubsystemSpecificUserId;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;
import com.squareup.tape2.ObjectQueue;

import java.io.IOException;
import java.io.OutputStream;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;

public class MoshiConverter<T> implements ObjectQueue.Converter<T> {
    /**
     * Built once per converter and reused for every read and write.
     */
    private final JsonAdapter<T> jsonAdapter;

    public MoshiConverter(Moshi moshi, Class<T> clazz) {
        // newBuilder leaves the passed Moshi unchanged. The "operation" property selects the
        // MessageOperation subtype, so its value must equal one of the four registered
        // MessageOperationType values. No fallback is configured, so Moshi rejects any other label
        // with an exception.
        jsonAdapter = moshi.newBuilder().add(
                PolymorphicJsonAdapterFactory.of(MessageOperation.class, "operation")
                .withSubtype(CreateMessageOperation.class, MessageOperationType.CREATE.getValue())
                .withSubtype(UpdateMessageOperation.class, MessageOperationType.UPDATE.getValue())
                .withSubtype(DeleteMessageOperation.class, MessageOperationType.DELETE.getValue())
                .withSubtype(UnknownMessageOperation.class, MessageOperationType.UNKNOWN.getValue())
            )
                .add(
                        PolymorphicJsonAdapterFactory.of(SubsystemSpecificId.class, "idType")
                        .withSubtype(SubsystemSpecificUserId.class, SubsystemSpecificIdType.USER.getValue())
                        .withSubtype(SubsystemSpecificSystemId.class, SubsystemSpecificIdType.SYSTEM.getValue())
                )
                .build()
                .adapter(clazz);
    }

    @Override
    public T from(@NonNull byte[] bytes) throws IOException {
        // The bytes are copied into an okio Buffer, which serves as the source Moshi reads from.
        // Malformed JSON surfaces as an exception from fromJson, and the JSON literal null yields
        // a null result.
        try (Buffer buffer = new Buffer()) {
            return jsonAdapter.fromJson(buffer.write(bytes));
        }
    }

    @Override
    public void toStream(@NonNull T o, @NonNull OutputStream outputStream) throws IOException {
        // Closing the sink flushes the buffered JSON into outputStream and also closes
        // outputStream itself, so nothing can be written to it afterward.
        try (BufferedSink sink = Okio.buffer(Okio.sink(outputStream))) {
            jsonAdapter.toJson(sink, o);
        }
    }
}
