/*
 * Chooses the concrete FieldData class for a section component's submitted data from its component
 * type, and falls back to the parent SectionComponentFieldDataTypeAdapter for anything not listed.
 * Serialize keys on the object's getType() and deserialize on the JSON's "componentType" field.
 * Both go through the same getType table, so one branch there covers reading and writing.
 */
package com.valdano.pv.core.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.valdano.base.section.model.request.fieldData.AnyFieldData
import com.valdano.base.section.model.request.fieldData.BooleanFieldData
import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.request.fieldData.MLSCFieldData
import com.valdano.base.section.model.request.fieldData.StringFieldData
import com.valdano.base.section.typeadapter.SectionComponentFieldDataTypeAdapter
import com.valdano.pv.core.model.fieldData.ItemWithFormInputFieldData
import com.valdano.pv.core.model.fieldData.MediaUploadFieldData
import com.valdano.pv.core.widget.fullScreenSearchWidget.FullScreenFieldData
import java.lang.reflect.Type

open class PVFieldDataTypeAdapter : SectionComponentFieldDataTypeAdapter() {
    override fun serialize(
        src: FieldData,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        val type = getType(src.getType())

        type?.let { return context.serialize(src, it) }
        return super.serialize(src, typeOfSrc, context)
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): FieldData {
        // There is no try here, unlike the other adapters in this package. Non-object JSON, or a
        // missing "componentType" key, throws out of the method instead of yielding null.
        val jsonObject = json.asJsonObject
        val type = getType(jsonObject.get("componentType").asString)

        type?.let { return context.deserialize(json, it) }
        return super.deserialize(json, typeOfT, context)
    }

    private fun getType(type: String?): Type? {
        // Names match exactly, and several component types share one data class. For example,
        // "DOCUMENT_FORM_V2" and "PRODUCT_LIST" both become StringFieldData, and "CARD_CHECKBOX"
        // becomes BooleanFieldData. Only the names listed here are overridden; any other name, or
        // null, goes to the parent.
        return when (type) {
            "POPUP_BUTTON",
            "POPUP_BUTTON_V2",
            "DOC_VERIFY_WIDGET",
            "PRODUCT_LIST",
            "DOCUMENT_FORM_V2",
            "DOCUMENT_FORM" -> StringFieldData::class.java
            "ITEM_LIST_WITH_FORM_INPUT" -> ItemWithFormInputFieldData::class.java
            "FULL_SCREEN_SEARCH_FIELD_V2" -> FullScreenFieldData::class.java
            "SEARCHABLE_LIST" -> MLSCFieldData::class.java
            "CARD_CHECKBOX" -> BooleanFieldData::class.java
            "MEDIA_UPLOAD_WIDGET" -> MediaUploadFieldData::class.java
            "ADDRESS_LIST" -> AnyFieldData::class.java
            else -> null
        }
    }
}
