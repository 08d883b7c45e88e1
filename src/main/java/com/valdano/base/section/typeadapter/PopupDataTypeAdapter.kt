package com.valdano.base.section.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.valdano.base.section.model.actions.popupData.BasePopupData
import com.valdano.base.section.model.actions.popupData.GenericDialogData
import com.valdano.base.section.model.actions.popupData.UnknownPopupData
import java.lang.reflect.Type

/**
 * Picks the concrete popup data from its "type": GENERIC_DIALOG is GenericDialogData, any other type
 * UnknownPopupData, for which the popup visitor shows nothing. A host adds its own types through getType.
 */
open class PopupDataTypeAdapter : JsonSerializer<BasePopupData>, JsonDeserializer<BasePopupData> {

    open fun getType(type: String?): Type = when (type) {
        "GENERIC_DIALOG" -> GenericDialogData::class.java
        else -> UnknownPopupData::class.java
    }

    override fun serialize(src: BasePopupData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? =
        context.serialize(src, getType(src.type))

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BasePopupData? =
        try {
            val type = json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString
            context.deserialize<BasePopupData>(json, getType(type))
        } catch (e: Exception) {
            null
        }
}
