/*
 * Holds the text and input settings of one form field as Gson reads them from matching JSON keys;
 * each property stays null when its key is absent.
 */
package com.valdano.pv.core.widget.itemListWithFormInput

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FormDetails : Serializable {

    @SerializedName("title")
    var title: String? = null

    @SerializedName("hintText")
    var hintText: String? = null

    @SerializedName("placeholder")
    var placeholder: String? = null

    @SerializedName("errorMessageTimerInMs")
    var errorMessageTimerInMs: Long? = null

    @SerializedName("inputType")
    var inputType : String? = null
}
