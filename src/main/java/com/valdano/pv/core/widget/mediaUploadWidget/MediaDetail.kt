/*
 * Serializable media constraints read by Gson: a type, accepted MIME types and a size, with type
 * falling back to "IMAGE".
 */
package com.valdano.pv.core.widget.mediaUploadWidget

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MediaDetail(
    @SerializedName("type")
    val type: String = "IMAGE",
    @SerializedName("mimeTypes")
    val mimeTypes: ArrayList<String>? = null,
    @SerializedName("size")
    val size: Long? = null
) : Serializable
