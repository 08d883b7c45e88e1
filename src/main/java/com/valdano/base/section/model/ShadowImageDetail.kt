/*
 * Image media settings from JSON, where crop and blur detection stay false unless the payload sets
 * them true.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

class ShadowImageDetail(
    mediaType: String,
    @SerializedName("enableCrop")
    val enableCrop: Boolean = false,
    @SerializedName("enableBlurDetection")
    val enableBlurDetection: Boolean = false,
) : BaseMediaData(mediaType)
