/*
 * Lets one subclass act as both Gson serializer and deserializer for a single class, and add
 * itself to a builder when registration is run.
 */
package com.valdano.ncore.integration.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonSerializer
import com.valdano.ncore.api.anchor.annotation.serializationadapter.SerializationAdapterAnchorCallback

/**
 * Base Implementation For [SerializationAdapterAnchorCallback]
 */
abstract class SerializationAdapterProvider<T> : SerializationAdapterAnchorCallback<GsonBuilder>, JsonSerializer<T>,
    JsonDeserializer<T> {

    abstract val type: Class<T>

    override fun registerAdapter(gsonBuilder: GsonBuilder) {
        // Registers for exactly this type, not for its subclasses.
        gsonBuilder.registerTypeAdapter(type, this)
    }
}
