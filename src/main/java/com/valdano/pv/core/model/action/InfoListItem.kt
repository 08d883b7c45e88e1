/*
 * Describes one row of an info list: text and sub-text with optional label styles and an image
 * URL, none of which can be set from outside the class.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.widgetmetadata.LabelStyle
import java.io.Serializable

class InfoListItem : Serializable {
    /**
     * Defaults to the enum constant's name, LIST_ITEM, when the JSON has no type.
     */
    @SerializedName("type")
    val type: String = InfoListItemType.LIST_ITEM.name

    @SerializedName("text")
    var text: String? = null
        private set

    @SerializedName("textStyle")
    var textStyle: LabelStyle? = null
        private set

    @SerializedName("subText")
    var subText: String? = null
        private set

    @SerializedName("subTextStyle")
    var subTextStyle: LabelStyle? = null
        private set

    @SerializedName("imageUrl")
    var imageUrl: String? = null
        private set
}
