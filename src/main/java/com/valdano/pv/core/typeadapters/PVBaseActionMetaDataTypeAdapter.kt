package com.valdano.pv.core.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.valdano.pv.core.model.action.PVBaseActionDetail
import com.valdano.pv.core.model.action.PVDeeplinkMetaData
import com.valdano.pv.core.model.action.PVScreenMetaData
import java.lang.reflect.Type

/**
 * The outside-SDK screen to open: a deeplink or a named screen, picked by screenType.
 */
open class PVBaseActionMetaDataTypeAdapter : JsonSerializer<PVBaseActionDetail>, JsonDeserializer<PVBaseActionDetail> {

    override fun serialize(src: PVBaseActionDetail, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? =
        getType(src.screenType)?.let { context.serialize(src, it) }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PVBaseActionDetail? =
        try {
            getType(json.asJsonObject.get("screenType").asString)?.let { context.deserialize<PVBaseActionDetail>(json, it) }
        } catch (e: Exception) {
            null
        }

    private fun getType(type: String?): Type? = when (type) {
        "DEEPLINK" -> PVDeeplinkMetaData::class.java
        "SCREEN" -> PVScreenMetaData::class.java
        else -> null
    }
}
