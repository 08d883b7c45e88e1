/*
 * Gson-mapped, Serializable model of one document type in the media upload widget; its text and
 * list fields have private setters, so only reflection or this class can write them.
 */
package com.valdano.pv.core.widget.mediaUploadWidget

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DocumentTypes : Serializable {

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("documentType")
    var documentType: String? = null
        private set

    @SerializedName("imageUrl")
    var imageUrl: String? = null
        private set

    @SerializedName("placeholderList")
    var placeholderList: ArrayList<PlaceHolderItem>? = null
        private set

    /**
     * Both count limits stay at 1 when the JSON leaves them out.
     */
    @SerializedName("minCount")
    val minCount: Int = 1

    @SerializedName("maxCount")
    val maxCount: Int = 1

    @SerializedName("isSelected")
    var isSelected = false
}
