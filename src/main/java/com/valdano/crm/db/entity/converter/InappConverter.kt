/*
 * Lets Room keep a string list in one text column as a JSON array via Gson.
 */
package com.valdano.crm.db.entity.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object InappConverter {
    @TypeConverter
    fun fromString(value: String?): List<String> {
        // TypeToken keeps the generic list type that Gson needs at runtime.
        val listType = object : TypeToken<List<String?>?>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromArrayList(list: List<String>?): String {
        return Gson().toJson(list)
    }
}
