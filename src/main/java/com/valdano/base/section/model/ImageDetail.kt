/*
 * Gson-mapped image description; absent JSON values leave aspectRatio and widthPercentage at 0.0,
 * alignment at LEFT and imageUrl null.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ImageDetail : Serializable {
    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("aspectRatio")
    var aspectRatio: Double = 0.0

    @SerializedName("widthPercentage")
    var widthPercentage: Double = 0.0

    @SerializedName("alignment")
    var alignment: String = ImageAlignmentEnum.LEFT.name
}
