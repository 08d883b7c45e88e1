/*
 * Maps a widget type name to the view model class that PVViewModelFactory instantiates for it.
 * Known PV type names resolve to their PV view models. Any other name is delegated to
 * NCUtils.getVMClass, so types this file does not list still resolve through the same entry point.
 * PVComponent.get calls this with SectionComponentData.type after confirming that a parser exists
 * for that type.
 */
package com.valdano.pv.core.component

import com.valdano.pv.core.widget.actionWidget.PVActionWidgetVM
import com.valdano.pv.core.widget.addressList.PVAddressListWidgetVM
import com.valdano.pv.core.widget.alertBar.AlertBarVM
import com.valdano.pv.core.widget.audioWidget.AudioWidgetVM
import com.valdano.pv.core.widget.cardCheckbox.CardCheckboxVM
import com.valdano.pv.core.widget.cardInfoBadge.CardInfoBadgeVM
import com.valdano.pv.core.widget.docVerifyWidget.DocVerifyWidgetVM
import com.valdano.pv.core.widget.documentForm.DocumentFormVM
import com.valdano.pv.core.widget.documentFormV2.DocumentFormV2VM
import com.valdano.pv.core.widget.eventRuleButtonWidget.PVButtonWithEventWidgetVM
import com.valdano.pv.core.widget.fullScreenSearchWidget.FullScreenSearchVM
import com.valdano.pv.core.widget.fullScreenTransientWidget.PVTransientWidgetVM
import com.valdano.pv.core.widget.iconActionWidget.IconActionWidgetVM
import com.valdano.pv.core.widget.infoList.InfoListWidgetVM
import com.valdano.pv.core.widget.itemListWithFormInput.PVItemListWithFormInputVM
import com.valdano.pv.core.widget.loadClientWidget.LoadClientWidgetVM
import com.valdano.pv.core.widget.lottieWidget.LottieWidgetVM
import com.valdano.pv.core.widget.mediaUploadWidget.MediaUploadWidgetVM
import com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM
import com.valdano.pv.core.widget.notificationWidget.PVNotificationWidgetVM
import com.valdano.pv.core.widget.popupButton.PopupButtonVM
import com.valdano.pv.core.widget.productList.ProductListVM
import com.valdano.pv.core.widget.searchablelist.SearchableListVM
import com.valdano.pv.core.widget.summaryWidget.SummaryWidgetVm
import com.valdano.pv.core.widget.tncWebViewWidget.TncWebViewVM

import obsavex.util.NCUtils
import obsavex.viewmodel.BaseComponentVM

/**
 * A stateless object, so getVMClass can be called without an instance and gives the same answer
 * for the same string on every call.
 */
object PVUtils {
    /**
     * T is inferred at the call site and each branch casts its class to Class<T>. Several names
     * share one class: for example, POPUP_BUTTON and POPUP_BUTTON_V2 both return PopupButtonVM,
     * and DRAW_WIDGET, CAMERA_WIDGET and CAMERA_WIDGET_V2 all return MediaWidgetVM.
     */
    fun <T : BaseComponentVM> getVMClass(type: String): Class<T> {
        // The when matches exact, case-sensitive strings from top to bottom and stops at the first
        // hit. A name such as "alert_bar" therefore misses ALERT_BAR and goes to the NCUtils
        // branch. Adding a PV widget means adding its name here, or its view model comes from
        // NCUtils.
        return when (type) {
            "INFO_LIST_WIDGET" -> InfoListWidgetVM::class.java as Class<T>
            "ALERT_BAR" -> AlertBarVM ::class.java as Class<T>
            "LOTTIE_WIDGET" -> LottieWidgetVM::class.java as Class<T>
            "DOCUMENT_FORM" -> DocumentFormVM::class.java as Class<T>
            "DOCUMENT_FORM_V2" -> DocumentFormV2VM::class.java as Class<T>
            "PRODUCT_LIST" -> ProductListVM::class.java as Class<T>
            "DRAW_WIDGET", "CAMERA_WIDGET", "CAMERA_WIDGET_V2" -> MediaWidgetVM::class.java as Class<T>
            "SEARCHABLE_LIST" -> SearchableListVM ::class.java as Class<T>
            "CARD_CHECKBOX" -> CardCheckboxVM::class.java as Class<T>
            "CARD_INFO_BADGE" -> CardInfoBadgeVM::class.java as Class<T>
            "AUDIO_WIDGET" -> AudioWidgetVM::class.java as Class<T>
            "POPUP_BUTTON" -> PopupButtonVM::class.java as Class<T>
            "POPUP_BUTTON_V2" -> PopupButtonVM::class.java as Class<T>
            "MEDIA_UPLOAD_WIDGET" -> MediaUploadWidgetVM::class.java as Class<T>
            "SUMMARY_VIEW_WIDGET" -> SummaryWidgetVm ::class.java as Class<T>
            "DOC_VERIFY_WIDGET" -> DocVerifyWidgetVM::class.java as Class<T>
            "BUTTON_WITH_ACTION" -> PVActionWidgetVM::class.java as Class<T>
            "FULL_SCREEN_WEB_VIEW_WIDGET" -> TncWebViewVM::class.java as Class<T>
            "ICON_ACTION_WIDGET" -> IconActionWidgetVM::class.java as Class<T>
            "LOAD_CLIENT_WIDGET" -> LoadClientWidgetVM::class.java as Class<T>
            "FULL_SCREEN_SEARCH_FIELD_V2" -> FullScreenSearchVM::class.java as Class<T>
            "ADDRESS_LIST" -> PVAddressListWidgetVM ::class.java as Class<T>
            "BUTTON_WITH_EVENT_RULE" -> PVButtonWithEventWidgetVM ::class.java as Class<T>
            "NOTIFICATION_BAR" -> PVNotificationWidgetVM ::class.java as Class<T>
            "ITEM_LIST_WITH_FORM_INPUT" -> PVItemListWithFormInputVM ::class.java as Class<T>
            "FULL_SCREEN_TRANSIENT_VIEW" -> PVTransientWidgetVM ::class.java as Class<T>
            else -> NCUtils.getVMClass<BaseComponentVM>(type) as Class<T>
        }
    }
}
