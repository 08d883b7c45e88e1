/*
 * Adds an image resolution, a mode and a single option to the base media request. The option is
 * read from the "options" key, and the resolution has no public setter.
 */
package com.valdano.pv.core.webSDK.model.request

import com.google.gson.annotations.SerializedName
import com.valdano.pv.core.model.uiComponents.UiSize

class RequestMedia : BaseRequestMedia() {
    @SerializedName("imageResolution")
    var imageResolution : UiSize? = null
        private set

    @SerializedName("mode")
    var mode : String? = null

    @SerializedName("options")
    var option : RequestMediaOption? = null

}
