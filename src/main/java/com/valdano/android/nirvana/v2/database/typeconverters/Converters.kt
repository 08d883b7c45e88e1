/*
 * Room type converters that turn a list of DependencyInfo into a JSON string and back. Both
 * directions use a Gson fetched from a global cache, and both return null if the cache holds no
 * Gson.
 */
package com.valdano.android.nirvana.v2.database.typeconverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdano.android.nirvana.v2.models.DependencyInfo
import com.valdano.cache.PhonePeCache

class Converters{
    companion object {
        @TypeConverter
        @JvmStatic
        fun fromDependencies(value: List<DependencyInfo>?): String? {
            val gson = PhonePeCache.getFromGlobalScope(7) as Gson?
            return gson?.toJson(value)
        }

        @TypeConverter
        @JvmStatic
        fun toDependencies(value: String): List<DependencyInfo>? {
            // The TypeToken keeps the generic element type, so Gson builds DependencyInfo objects
            // rather than untyped maps.
            val type = object : TypeToken<List<DependencyInfo>?>() {}.type
            val gson = PhonePeCache.getFromGlobalScope(7) as Gson?
            return gson?.fromJson<List<DependencyInfo>>(value, type)
        }
    }
}
