/*
 * Describes a bottom sheet with left and right buttons, including their texts, styles and
 * follow-up actions. It also holds a title, subtitle, description, footer, image, asset, info
 * list, button axis and cancelable flag. Most properties have private setters, so they cannot be
 * changed from outside the class after deserialization. The two show methods combine the button
 * axis with the button texts to decide how, or whether, the action buttons are laid out.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.ImageDetail
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.widgetmetadata.LabelStyle
import com.valdano.pv.core.model.asset.AssetDetail
import com.valdano.pv.core.model.uiComponents.ButtonStyle
import com.valdano.pv.core.model.uiComponents.PVOrientation

class OpenBottomSheetActionV2 : BaseSectionAction() {
    @SerializedName("leftAction")
    var leftAction: BaseSectionAction? = null
        private set

    @SerializedName("rightAction")
    var rightAction: BaseSectionAction? = null
        private set

    @SerializedName("leftButtonText")
    var leftButtonText: String? = null
        private set

    @SerializedName("rightButtonText")
    var rightButtonText: String? = null
        private set

    @SerializedName("leftButtonStyle")
    var leftButtonStyle: ButtonStyle? = null
        private set

    @SerializedName("rightButtonStyle")
    var rightButtonStyle: ButtonStyle? = null
        private set

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("description")
    var description: String? = null
        private set

    @SerializedName("footer")
    var footer: String? = null
        private set

    @SerializedName("imageDetail")
    var imageDetail: ImageDetail? = null
        private set

    @SerializedName("subTitle")
    var subTitle: String? = null
        private set

    @SerializedName("titleStyle")
    var titleStyle: LabelStyle? = null
        private set

    @SerializedName("assetDetail")
    var assetDetail: AssetDetail? = null
        private set

    @SerializedName("subTitleStyle")
    var subTitleStyle: LabelStyle? = null
        private set

    /**
     * Defaults to horizontal when the JSON omits buttonsAxis. Any value other than the two
     * PVOrientation constants makes both show methods return false.
     */
    @SerializedName("buttonsAxis")
    val buttonsAxis: String = PVOrientation.HORIZONTAL

    @SerializedName("cancelable")
    val cancelable: Boolean = true

    @SerializedName("infoList")
    var infoList: List<InfoListItem>? = null
        private set

    /**
     * True if at least one button text is non-null and non-empty. For example, left null and right
     * "OK" gives true, while both empty gives false.
     */
    private fun isButtonTextsNotEmpty(): Boolean {
        return leftButtonText.isNullOrEmpty().not() || rightButtonText.isNullOrEmpty().not()
    }

    fun showVerticalActionButtons(): Boolean {
        return buttonsAxis == PVOrientation.VERTICAL && isButtonTextsNotEmpty()
    }

    fun showHorizontalActionButtons(): Boolean {
        return buttonsAxis == PVOrientation.HORIZONTAL && isButtonTextsNotEmpty()
    }
}
