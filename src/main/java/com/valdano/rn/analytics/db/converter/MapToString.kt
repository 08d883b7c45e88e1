/*
 * Converts a string-keyed map to and from JSON text through Gson, so Room can keep the map in a
 * single text column.
 */
package com.valdano.rn.analytics.db.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MapToString {
    @TypeConverter
    fun toHashMap(data: String?): Map<String, Any>? {
        val gson = Gson()

        // The TypeToken carries the generic map type, which erasure would otherwise lose, into
        // Gson.
        val type = object : TypeToken<Map<String, @JvmWildcard Any?>>() {}.type

        return gson.fromJson(data, type)
    }

    @TypeConverter
    fun fromHashMap(data: Map<String, Any>?): String? {
        val gson = Gson()
        return gson.toJson(data)
    }
}
