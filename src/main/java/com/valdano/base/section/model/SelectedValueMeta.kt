/*
 * Gson fills selectedValue by reflection; the private setter keeps other code from changing it.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SelectedValueMeta : Serializable {
    @SerializedName("selectedValue")
    var selectedValue: Any? = null
        private set
}
