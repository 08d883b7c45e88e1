/*
 * Turns a Serializable object into a Base64 string: Java serialization writes it into an in-memory
 * byte buffer, and the buffer's bytes are then encoded with Android's Base64.
 */
package com.valdano.network.base.utils

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.io.Serializable

object SerializableUtil {

    /**
     * Serializes the object and returns it Base64 encoded.
     *
     * @throws IOException when writing the object fails.
     */
    @Throws(IOException::class, IllegalArgumentException::class)
    fun serializeObject(serializableObject: Serializable): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(
            byteArrayOutputStream
        )
        objectOutputStream.writeObject(serializableObject)
        // Closing flushes the object stream's buffered bytes into the byte buffer, so it must
        // happen before toByteArray, or the encoded payload could be cut short.
        objectOutputStream.close()
        val encodedPayload: String = Base64.encodeToString(
            byteArrayOutputStream.toByteArray(), Base64.DEFAULT
        )
        byteArrayOutputStream.close()
        return encodedPayload
    }
}
