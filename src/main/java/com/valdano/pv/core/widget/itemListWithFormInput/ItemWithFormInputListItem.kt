/*
 * Holds one Gson-mapped item of a list with form input; its two transient fields are left out of
 * Gson and Java serialization by default.
 */
package com.valdano.pv.core.widget.itemListWithFormInput

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ItemWithFormInputListItem : Serializable {

    @Transient
    @SerializedName("defaultValue")
    var defaultValue: String? = null

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @Transient
    @SerializedName("isSelected")
    var isSelected: Boolean= false

    @SerializedName("subTitle")
    var subTitle: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("id")
    var id: String = ""

    /**
     * A missing key keeps true, since Gson builds this class through its no-arg constructor.
     */
    @SerializedName("showDefaultIcon")
    var showDefaultIcon: Boolean= true
}
