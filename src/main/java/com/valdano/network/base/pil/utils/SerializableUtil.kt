/*
 * Encodes a Serializable object graph as Java serialization bytes in Base64 text.
 */
package com.valdano.network.base.pil.utils

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.io.Serializable

object SerializableUtil {
    @Throws(IOException::class, IllegalArgumentException::class)
    fun serializeObject(serializableObject: Serializable): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(serializableObject)
        // Closing flushes the object stream so the buffer holds all bytes before toByteArray.
        objectOutputStream.close()
        // DEFAULT wraps lines and ends with a newline.
        val serializedString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
        byteArrayOutputStream.close()
        return serializedString
    }
}
