package com.valdano.bullhorn.api.datasource.network.adapter

import com.google.gson.JsonDeserializer
import com.google.gson.JsonSerializer

/**
 * Base of bullhorn's Gson adapters: one object serializes and deserializes a polymorphic type,
 * registered with registerTypeAdapter for that type.
 */
abstract class SerializationAdapterProvider<T> : JsonSerializer<T>, JsonDeserializer<T>
