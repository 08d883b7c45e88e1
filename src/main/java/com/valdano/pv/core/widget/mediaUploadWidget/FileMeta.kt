/*
 * Serializable file metadata read by Gson, where the JSON key "fileName" fills name and size is
 * kept as text.
 */
package com.valdano.pv.core.widget.mediaUploadWidget

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FileMeta(
    @SerializedName("fileName")
    val name: String? = null,
    @SerializedName("size")
    val size: String? = null,
    @SerializedName("password")
    val password: String? = null
) : Serializable
