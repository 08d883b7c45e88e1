package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * What a media fetch asks for; mediaType ("IMAGE", "FILE") tells the fetcher which kind.
 */
open class BaseMediaData(
    @SerializedName("mediaType")
    val mediaType: String
) : Serializable
