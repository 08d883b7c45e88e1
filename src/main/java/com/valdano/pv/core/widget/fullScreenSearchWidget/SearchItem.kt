/*
 * Plain Gson-mapped item with code, display name and order, plus text that is never serialized.
 */
package com.valdano.pv.core.widget.fullScreenSearchWidget

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SearchItem : Serializable{
    @SerializedName("code")
    var code: String? = null

    @SerializedName("displayCodeName")
    var displayCodeName: String? = null

    @SerializedName("order")
    var order: Int? = null

    @SerializedName("manualInputText")
    @Transient
    var manualInputText: String? = null
}
