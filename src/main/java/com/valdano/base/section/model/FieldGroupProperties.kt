/*
 * Gson-mapped property set for a field group, where every JSON key is optional. The two
 * collapsible blocks stay private and are read only through the getters, which choose between them
 * by divider type.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FieldGroupProperties : Serializable {
    @SerializedName("ALIGNMENT")
    var alignment: FieldGroupAlignmentProperty? = null

    @SerializedName("FLOATING")
    var floating: FloatingWidgetProperty? = null

    @SerializedName("COLLAPSIBLE")
    private var collapsibleData: CollapsibleData? = null

  @SerializedName("COLLAPSIBLE_V2")
    private var collapsibleDataV2: CollapsibleData? = null

    @SerializedName("HORIZONTAL_STACKING")
    var horizontalStackingData: HorizontalStackingData? = null

    @SerializedName("STYLING_PROPERTY")
    var stylingProperty: StylingPropertyData? = null

    /**
     * CARD and CARD_V2 dividers take COLLAPSIBLE_V2 and fall back to COLLAPSIBLE; any other type,
     * null included, sees only COLLAPSIBLE_V2, so a payload carrying only COLLAPSIBLE yields null
     * there.
     */
    fun getCollapsibleProperty(dividerType: String?): CollapsibleData? {
        return when (
            dividerType == DividerType.CARD_V2.name ||
                dividerType == DividerType.CARD.name
        ) {
            true -> getCollapsiblePropertyCardFieldGroup()
            else -> getCollapsiblePropertyForNonCardFieldGroup()
        }
    }

    fun getCollapsiblePropertyForNonCardFieldGroup(): CollapsibleData? {
        return collapsibleDataV2
    }

    fun getCollapsiblePropertyCardFieldGroup(): CollapsibleData? {
        return collapsibleDataV2 ?: collapsibleData
    }
}
