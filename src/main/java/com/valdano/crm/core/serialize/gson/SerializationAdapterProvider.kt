package com.valdano.crm.core.serialize.gson

import com.google.gson.JsonDeserializer
import com.google.gson.JsonSerializer

/**
 * Base of the CRM's Gson adapters: one object serializes and deserializes a polymorphic type,
 * registered with registerTypeAdapter for that type.
 */
abstract class SerializationAdapterProvider<T> : JsonSerializer<T>, JsonDeserializer<T>
