/*
 * Builds a PVComponent preloaded with a fixed set of widget parsers. build registers every parser
 * listed in DEFAULT_COMPONENT into this builder. It then passes the builder's accumulated parsers
 * map, together with the parent, Gson, field data factory, action handler and style applicator
 * factory set through the builder's setters, into a new PVComponent. PVComponentFactory calls
 * those setters before build, and that order is required because build reads the values at the
 * moment it runs.
 */
package com.valdano.pv.core.component

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.valdano.pv.core.contract.PVWidgetContract
import com.valdano.pv.core.widget.actionWidget.PVActionWidgetParser
import com.valdano.pv.core.widget.addressList.PVAddressListWidgetParser
import com.valdano.pv.core.widget.alertBar.AlertBarParser
import com.valdano.pv.core.widget.audioWidget.AudioWidgetParser
import com.valdano.pv.core.widget.cardCheckbox.CardCheckboxParser
import com.valdano.pv.core.widget.cardInfoBadge.CardInfoBadgeParser
import com.valdano.pv.core.widget.docVerifyWidget.DocVerifyWidgetParser
import com.valdano.pv.core.widget.documentForm.DocumentFormParser
import com.valdano.pv.core.widget.documentFormV2.DocumentFormV2Parser
import com.valdano.pv.core.widget.drawSignatureWidget.DrawSignatureWidgetParser
import com.valdano.pv.core.widget.eventRuleButtonWidget.PVButtonWithEventWidgetParser
import com.valdano.pv.core.widget.fullScreenSearchWidget.FullScreenSearchParser
import com.valdano.pv.core.widget.fullScreenTransientWidget.PVTransientWidgetParser
import com.valdano.pv.core.widget.iconActionWidget.IconActionWidgetParser
import com.valdano.pv.core.widget.infoList.InfoListWidgetParser
import com.valdano.pv.core.widget.itemListWithFormInput.PVItemListWithFormInputParser
import com.valdano.pv.core.widget.loadClientWidget.LoadClientWidgetParser
import com.valdano.pv.core.widget.lottieWidget.LottieWidgetParser
import com.valdano.pv.core.widget.mediaUploadWidget.MediaUploadWidgetParser
import com.valdano.pv.core.widget.mediaWidget.MediaWidgetParser
import com.valdano.pv.core.widget.mediaWidget.mediaWidgetV2.MediaWidgetParserV2
import com.valdano.pv.core.widget.notificationWidget.PVNotificationWidgetParser
import com.valdano.pv.core.widget.popupButton.PopupButtonParser
import com.valdano.pv.core.widget.popupButton.PopupButtonParserV2
import com.valdano.pv.core.widget.productList.ProductListParser
import com.valdano.pv.core.widget.searchablelist.SearchableListParser
import com.valdano.pv.core.widget.summaryWidget.SummaryWidgetParser
import com.valdano.pv.core.widget.tncWebViewWidget.TncWebViewParser

import obsavex.BaseNativeComponent
import obsavex.BaseNativeComponentBuilder

/**
 * context and lifecycleOwner are kept as properties because build passes them to PVComponent as
 * well as to the base builder.
 */
class PVComponentBuilder(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    pvWidgetContract: PVWidgetContract?
) :
    BaseNativeComponentBuilder(lifecycleOwner, context) {
    override fun build(): BaseNativeComponent {
        // Registration happens inside build rather than in the constructor, so the parsers map is
        // only filled at this point, just before PVComponent receives it.
        DEFAULT_COMPONENT.registerWith(this)

        return PVComponent(
            parsers, lifecycleOwner, context, parent,
            sectionActionHandler, gson, fieldDataFactory,
            widgetStyleApplicatorFactory, null
        )
    }

    companion object {
        /**
         * The lambda receives the builder and registers each parser on it. Because it lives in the
         * companion object, every PVComponentBuilder registers the same list. Each parser's type
         * key should also resolve in PVUtils.getVMClass, otherwise PVComponent.get falls back to
         * NCUtils for the view model class.
         */
        private val DEFAULT_COMPONENT: Component = Component { builder ->
            builder.register(AlertBarParser.instance)
            builder.register(DocVerifyWidgetParser.instance)
            builder.register(MediaUploadWidgetParser.instance)
            builder.register(ProductListParser.instance)
            builder.register(SearchableListParser.getInstance())
            builder.register(MediaWidgetParser.getInstance())
            // PVUtils has no view model named for this parser; its key resolves to MediaWidgetVM
            // only if it is DRAW_WIDGET, CAMERA_WIDGET or CAMERA_WIDGET_V2, and otherwise goes to
            // NCUtils.
            builder.register(DrawSignatureWidgetParser.getInstance())
            builder.register(CardCheckboxParser.instance)
            builder.register(CardInfoBadgeParser.instance)
            builder.register(IconActionWidgetParser.instance)
            builder.register(PopupButtonParser.instance)
            builder.register(AudioWidgetParser.instance)
            // In PVUtils both POPUP_BUTTON and POPUP_BUTTON_V2 map to PopupButtonVM, so this V2
            // parser and the first version can share one view model class.
            builder.register(PopupButtonParserV2.instance)
            builder.register(InfoListWidgetParser.instance)
            builder.register(SummaryWidgetParser.instance)
            builder.register(LottieWidgetParser.instance)
            builder.register(PVActionWidgetParser.instance)
            builder.register(DocumentFormParser.instance)
            builder.register(DocumentFormV2Parser.getInstance())
            builder.register(LoadClientWidgetParser.instance)
            builder.register(TncWebViewParser.getInstance())
            builder.register(FullScreenSearchParser.instance)
            builder.register(PVAddressListWidgetParser.instance)
            // PVUtils has no separate view model for this V2 media parser, so its key must be one
            // of the names mapped to MediaWidgetVM or be known to NCUtils.
            builder.register(MediaWidgetParserV2.getInstance())
            builder.register(PVButtonWithEventWidgetParser.instance)
            builder.register(PVNotificationWidgetParser.getInstance())
            builder.register(PVItemListWithFormInputParser.instance)
            builder.register(PVTransientWidgetParser.instance)
        }
    }
}
