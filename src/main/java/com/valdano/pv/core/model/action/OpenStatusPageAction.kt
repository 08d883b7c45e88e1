/*
 * Describes, as a Gson-parsed action, a status screen: image, title, subtitle, description and
 * effect names, a bottom button with its text, style, colour and follow-up action, a footer and
 * note, plus asset and auto-action settings. Every property is nullable and defaults to null, so a
 * key missing from the JSON leaves it null.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.widgetmetadata.LabelStyle
import com.valdano.pv.core.model.asset.AssetDetail

class OpenStatusPageAction: BaseSectionAction(){
    @SerializedName("imageUrl")
    val imageUrl : String? = null

    @SerializedName("title")
    val title : String? = null

    @SerializedName("subtitle")
    val subtitle : String? = null

    @SerializedName("description")
    val description : String? = null

    @SerializedName("effects")
    val effects : List<String>? = null

    @SerializedName("bottomButtonText")
    val bottomButtonText : String? = null

    /**
     * Typed as the same base class this action extends, so a status page can lead on to another
     * action of any kind.
     */
    @SerializedName("action")
    val action : BaseSectionAction? = null

    @SerializedName("buttonStyle")
    val buttonStyle : String? = null

    @SerializedName("footer")
    val footer : String? = null

    @SerializedName("footerStyle")
    val footerStyle : LabelStyle? = null

    @SerializedName("footerBackground")
    val footerBackground : String? = null

    @SerializedName("assetDetail")
    val assetDetail: AssetDetail? = null

    @SerializedName("autoActionConfig")
    val autoActionConfig: AutoActionConfig? = null

    @SerializedName("buttonTextStyle")
    val buttonTextStyle: LabelStyle? = null

    @SerializedName("buttonBackgroundColor")
    val buttonBackgroundColor : String? = null

    @SerializedName("note")
    val note : String? = null
}
