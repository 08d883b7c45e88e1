/*
 * Picks the concrete SectionComponentData class for each widget in a section from its type name,
 * so Gson can build and write this module's widgets. All other types go to the parent
 * BaseSectionComponentTypeAdapter. Serialize keys on the component's getType() and deserialize on
 * the JSON's "type" field, and both go through getType, so supporting another widget here means
 * one branch there. Reading turns any failure into a null component, but writing does not catch.
 */
package com.valdano.pv.core.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.typeadapter.BaseSectionComponentTypeAdapter
import com.valdano.pv.core.widget.actionWidget.PVActionWidgetComponentData
import com.valdano.pv.core.widget.addressList.PVAddressListComponentData
import com.valdano.pv.core.widget.alertBar.AlertBarComponentData
import com.valdano.pv.core.widget.audioWidget.AudioWidgetComponentData
import com.valdano.pv.core.widget.cardCheckbox.CardCheckboxComponentData
import com.valdano.pv.core.widget.cardInfoBadge.CardInfoBadgeComponentData
import com.valdano.pv.core.widget.docVerifyWidget.DocVerifyWidgetComponentData
import com.valdano.pv.core.widget.documentForm.DocumentFormComponentData
import com.valdano.pv.core.widget.documentFormV2.DocumentFormComponentDataV2
import com.valdano.pv.core.widget.eventRuleButtonWidget.PVButtonWithEventWidgetComponentData
import com.valdano.pv.core.widget.fullScreenSearchWidget.FullScreenSearchComponentData
import com.valdano.pv.core.widget.fullScreenTransientWidget.PVTransientViewComponentData
import com.valdano.pv.core.widget.iconActionWidget.IconActionWidgetComponentData
import com.valdano.pv.core.widget.infoList.InfoListComponentData
import com.valdano.pv.core.widget.itemListWithFormInput.PVItemListWithFormInputComponentData
import com.valdano.pv.core.widget.loadClientWidget.LoadClientComponentData
import com.valdano.pv.core.widget.lottieWidget.LottieComponentData
import com.valdano.pv.core.widget.mediaUploadWidget.MediaUploadWidgetComponentData
import com.valdano.pv.core.widget.mediaWidget.MediaWidgetComponentData
import com.valdano.pv.core.widget.notificationWidget.PVNotificationWidgetComponentData
import com.valdano.pv.core.widget.popupButton.PopupButtonComponentData
import com.valdano.pv.core.widget.productList.ProductListComponentData
import com.valdano.pv.core.widget.searchablelist.SearchableListComponentData
import com.valdano.pv.core.widget.summaryWidget.SummaryComponentData
import com.valdano.pv.core.widget.tncWebViewWidget.TncWebViewComponentData
import java.lang.reflect.Type

open class PVSectionComponentTypeAdapter : BaseSectionComponentTypeAdapter() {
    override fun serialize(
        src: SectionComponentData,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement? {
        // A type in the table is written as its concrete class. An unknown or null type is handed
        // to the parent with the original typeOfSrc.
        val type = getType(src.getType())

        type?.let { return context.serialize(src, it) }
        return super.serialize(src, typeOfSrc, context)
    }

    override fun deserialize(
        json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext
    ): SectionComponentData? {
        // The try also wraps the parent call. Malformed JSON or a parent failure becomes a null
        // component rather than an exception, so callers must expect null.
        return try {
            val jsonObject = json.asJsonObject
            // The key read here is "type", whereas PVFieldDataTypeAdapter reads "componentType"
            // for the same widget names.
            val type = getType(jsonObject.get("type").asString)

            // For example, {"type":"CAMERA_WIDGET_V2"} is read as MediaWidgetComponentData, and
            // the method returns here without reaching super.
            type?.let { return context.deserialize(json, it) }
            super.deserialize(
                json, typeOfT, context
            )
        } catch (e: Exception) {
            null
        }
    }

    private fun getType(type: String?): Type? {
        // Names match exactly and case-sensitively, and several names can share a class.
        // "CAMERA_WIDGET", "DRAW_WIDGET" and "CAMERA_WIDGET_V2" all map to
        // MediaWidgetComponentData. Many of these names also appear in PVFieldDataTypeAdapter, but
        // they map to data classes there. The two tables are separate, so a name added here is not
        // known there.
        return when (type) {
            "SUMMARY_VIEW_WIDGET" -> SummaryComponentData::class.java
            "INFO_LIST_WIDGET" -> InfoListComponentData::class.java
            "DOCUMENT_FORM" -> DocumentFormComponentData::class.java
            "DOCUMENT_FORM_V2" -> DocumentFormComponentDataV2::class.java
            "POPUP_BUTTON",
            "POPUP_BUTTON_V2",
            -> PopupButtonComponentData::class.java
            "BUTTON_WITH_ACTION" -> PVActionWidgetComponentData::class.java
            "BUTTON_WITH_EVENT_RULE" -> PVButtonWithEventWidgetComponentData::class.java
            "CAMERA_WIDGET",
            "DRAW_WIDGET",
            "CAMERA_WIDGET_V2",
            -> MediaWidgetComponentData::class.java
            "CARD_CHECKBOX" -> CardCheckboxComponentData::class.java
            "ADDRESS_LIST" -> PVAddressListComponentData::class.java
            "ALERT_BAR" -> AlertBarComponentData::class.java
            "NOTIFICATION_BAR" -> PVNotificationWidgetComponentData::class.java
            "DOC_VERIFY_WIDGET" -> DocVerifyWidgetComponentData::class.java
            "AUDIO_WIDGET" -> AudioWidgetComponentData::class.java
            "ICON_ACTION_WIDGET" -> IconActionWidgetComponentData::class.java
            "CARD_INFO_BADGE" -> CardInfoBadgeComponentData::class.java
            "PRODUCT_LIST" -> ProductListComponentData::class.java
            "SEARCHABLE_LIST" -> SearchableListComponentData::class.java
            "LOAD_CLIENT_WIDGET" -> LoadClientComponentData::class.java
            "FULL_SCREEN_TRANSIENT_VIEW" -> PVTransientViewComponentData::class.java
            "LOTTIE_WIDGET" -> LottieComponentData::class.java
            "FULL_SCREEN_SEARCH_FIELD_V2" -> FullScreenSearchComponentData::class.java
            "ITEM_LIST_WITH_FORM_INPUT" -> PVItemListWithFormInputComponentData::class.java
            "MEDIA_UPLOAD_WIDGET" -> MediaUploadWidgetComponentData::class.java
            "FULL_SCREEN_WEB_VIEW_WIDGET" -> TncWebViewComponentData::class.java
            else -> null
        }
    }
}
