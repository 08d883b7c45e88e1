package com.valdano.base.section.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.valdano.base.section.model.actions.popupData.BasePopupData
import com.valdano.base.section.model.actions.popupData.GenericDialogData
import com.valdano.base.section.model.actions.popupData.UnknownPopupData
import java.lang.reflect.Type

/**
 * Picks the concrete popup data from its "type": GENERIC_DIALOG is read as GenericDialogData, any
 * other type as UnknownPopupData, for which the popup visitor shows nothing. Open, so a host adds
 * its own popup types.
 */
open class PopupDataTypeAdapter : JsonDeserializer<BasePopupData> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BasePopupData? {
        return try {
            val className = when (json.asJsonObject.get("type")?.asString) {
                "GENERIC_DIALOG" -> GenericDialogData::class.java
                else -> UnknownPopupData::class.java
            }
            context.deserialize<BasePopupData>(json, className)
        } catch (e: Exception) {
            null
        }
    }
}
