package com.valdano.bullhorn.api.typeConverter

import com.google.gson.reflect.TypeToken
import com.valdano.bullhorn.api.injection.module.GsonModule

/**
 * Stores a topic's flag set as one JSON text column.
 */
internal class DataConverter {
    private val gson = GsonModule().provideGson()

    fun fromSet(set: Set<String>?): String? = set?.let { gson.toJson(it) }

    fun toSet(data: String?): Set<String>? =
        data?.let { gson.fromJson<Set<String>>(it, object : TypeToken<Set<String>>() {}.type) }
}
