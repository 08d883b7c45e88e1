/*
 * Builds FieldData for PV component types. The component type picks a builder, the raw value is
 * cast to the type that builder expects, and types not listed fall through to the base factory. A
 * value of the wrong type casts to null, and the local builders then return null; a String value
 * under MEDIA_UPLOAD_WIDGET, for example, yields null. The local builders stamp the component data
 * type and the component type onto the result.
 */
package com.valdano.pv.core.workflow

import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.request.fieldData.MLSCFieldData
import com.valdano.pv.core.model.fieldData.ItemWithFormInputFieldData
import com.valdano.pv.core.model.fieldData.MediaUploadFieldData
import com.valdano.pv.core.widget.fullScreenSearchWidget.FullScreenFieldData
import obsavex.BaseFieldDataFactory

class PVFieldDataFactory: BaseFieldDataFactory() {

    /**
     * Each branch casts with as?, so a mismatch is passed on as null instead of throwing. The
     * SEARCHABLE_LIST cast checks only that value is a List, because element types are erased at
     * runtime.
     */
    override fun get(
        componentType: String,
        componentDataType: String,
        value: Any?
    ): FieldData? {
        // The first group of component types all take a single String value, built by the string
        // builder from the base factory.
        return when(componentType) {
            "POPUP_BUTTON",
                "POPUP_BUTTON_V2",
                "PRODUCT_LIST",
                "DOCUMENT_FORM_V2",
                "DOCUMENT_FORM",
                "DOC_VERIFY_WIDGET"
                -> getStringFieldData(
                componentDataType, value as? String,
                componentType
            )

            "FULL_SCREEN_SEARCH_FIELD_V2"
                -> getFullScreenFieldData(
                componentDataType, value as? FullScreenFieldData,
                componentType)

            "SEARCHABLE_LIST"
                -> getListFieldData(
                componentDataType, value as? List<String>,
                componentType
            )
            "ITEM_LIST_WITH_FORM_INPUT" ->
                getItemListWithFormInputFieldData(componentDataType,
                    value as? ItemWithFormInputFieldData,
                    componentType
                )
            "MEDIA_UPLOAD_WIDGET" ->
                getMediaUploadFieldData(componentDataType,
                    value as? MediaUploadFieldData,
                    componentType
                )

            "CARD_CHECKBOX" ->
                getBooleanFieldData(
                    componentDataType, value as? Boolean,
                    componentType)

            else -> super.get(componentType, componentDataType, value)
        }
    }

    /**
     * Wraps the list in a new MLSCFieldData; null input yields null rather than an empty field.
     */
    private fun getListFieldData(componentDataType: String, value: List<String>?, componentType: String) : MLSCFieldData? {
        if(value == null) return null
        val fieldData = MLSCFieldData()
        fieldData.type = componentDataType
        fieldData.values = value
        fieldData.componentType = componentType
        return fieldData
    }

    private fun getMediaUploadFieldData(
        componentDataType: String,
        mediaUploadFieldData: MediaUploadFieldData?,
        componentType: String): MediaUploadFieldData? {
        // The passed object itself is updated and returned, not copied, so the caller's instance
        // carries the new type fields.
        if(mediaUploadFieldData == null) return null
        mediaUploadFieldData.type = componentDataType
        mediaUploadFieldData.componentType = componentType
        return mediaUploadFieldData
    }

    private fun getFullScreenFieldData(
        componentDataType: String,
        fullScreenFieldData: FullScreenFieldData?,
        componentType: String): FullScreenFieldData? {
        // Same in-place update as the media upload builder.
        if(fullScreenFieldData == null) return null
        fullScreenFieldData.type = componentDataType
        fullScreenFieldData.componentType = componentType
        return fullScreenFieldData
    }

    private fun getItemListWithFormInputFieldData(componentDataType: String,
                                                  itemWithFormInputFieldData: ItemWithFormInputFieldData?,
                                                  componentType: String): ItemWithFormInputFieldData? {
        if(itemWithFormInputFieldData == null) return null
        itemWithFormInputFieldData.type = componentDataType
        itemWithFormInputFieldData.componentType = componentType
        return itemWithFormInputFieldData
    }
}
