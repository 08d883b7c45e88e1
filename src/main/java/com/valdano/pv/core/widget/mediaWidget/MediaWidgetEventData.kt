/*
 * Carries one optional event type, read by Gson from the "type" key.
 */
package com.valdano.pv.core.widget.mediaWidget

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MediaWidgetEventData : Serializable {
    @SerializedName("type")
    var type: String? = null
}
