/*
 * Holds the optional strings that describe a review section; Gson fills them from the JSON keys of
 * the same names, and any absent key leaves null.
 */
package com.valdano.pv.core.widget.docVerifyWidget

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ReviewSection : Serializable {

    @SerializedName("description")
    var description: String? = null

    @SerializedName("columnSeparator")
    var columnSeparator: String? = null

    @SerializedName("note")
    var note: String? = null

    @SerializedName("title")
    var title: String? = null
}
