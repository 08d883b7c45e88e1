/*
 * Gson-mapped data for a full-screen transient view. It holds a list of elements that the parser
 * turns into labels or assets, a footer, an action with optional auto-action timing, and a footer
 * and detail for network errors. The view model reads this data through a cast and uses it to
 * decide when to run the action.
 */
package com.valdano.pv.core.widget.fullScreenTransientWidget

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.widgetmetadata.LabelStyle
import com.valdano.pv.core.model.action.AutoActionConfig
import com.valdano.pv.core.model.asset.AssetDetail
import com.valdano.pv.core.widget.summaryWidget.SummaryComponentData

import java.io.Serializable

class PVTransientViewComponentData : SectionComponentData() {


    @SerializedName("elements")
    var elements: kotlin.collections.List<Element>? = null

    @SerializedName("footer")
    var footer: Element? = null

    @SerializedName("action")
    var action: BaseSectionAction? = null

   @SerializedName("autoActionConfig")
    var autoActionConfig: AutoActionConfig? = null

    @SerializedName("networkErrorFooter")
    var networkErrorFooter : NetworkErrorFooter? = null

    @SerializedName("networkErrorDetail")
    var networkErrorDetail: SummaryComponentData.NetworkErrorDetail? = null

    /**
     * Copies all six fields from the given data when it is this same type, replacing this object's
     * values even when the source values are null. Objects are shared by reference, not
     * duplicated. Any other type, or null, leaves this object unchanged. It always returns this.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        if (sectionComponentData is PVTransientViewComponentData) {
            elements = sectionComponentData.elements
            footer = sectionComponentData.footer
            action = sectionComponentData.action
            autoActionConfig = sectionComponentData.autoActionConfig
            networkErrorDetail = sectionComponentData.networkErrorDetail
            networkErrorFooter = sectionComponentData.networkErrorFooter
        }
        return this
    }


    /**
     * The type decides how the parser renders it: "LABEL" uses text and style, and "ASSET" uses
     * assetDetail. Any other type yields no view.
     */
    class Element : Serializable {
        @SerializedName("type")
        var type: String? = null

        @SerializedName("text")
        var text: String? = null

        @SerializedName("style")
        var style: LabelStyle? = null

        @SerializedName("assetDetail")
        var assetDetail: AssetDetail? = null
    }


    /**
     * Holds the text and action shown as a footer when a network error occurs.
     */
    class NetworkErrorFooter(): Serializable {
        @SerializedName("text")
        var text: String? = null

        @SerializedName("action")
        var action: BaseSectionAction? = null
    }


}
