/*
 * Holds a button's color and style strings; private setters mean only Gson, writing fields
 * reflectively, fills them.
 */
package com.valdano.pv.core.model.uiComponents

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ButtonStyle : Serializable {
    @SerializedName("color")
    var color: String? = null
        private set

    @SerializedName("style")
    var style: String? = null
        private set
}
