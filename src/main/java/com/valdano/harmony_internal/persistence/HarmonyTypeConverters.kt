package com.valdano.harmony_internal.persistence

import androidx.room.TypeConverter
import com.google.gson.JsonObject
import com.google.gson.JsonParser

internal class HarmonyTypeConverters {

    // Converter for JsonObject to JSON String
    @TypeConverter
    fun convertJsonToString(jsonObject: JsonObject): String {
        return jsonObject.toString()
    }

    // Converter for JSON String to JsonObject
    @TypeConverter
    fun convertStringToJson(json: String): JsonObject {
        // Throws when json is not valid JSON or its top level is not an object.
        return JsonParser.parseString(json).asJsonObject
    }

}
