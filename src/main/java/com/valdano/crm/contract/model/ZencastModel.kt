package com.valdano.crm.contract.model

import com.google.gson.annotations.SerializedName

/**
 * Base of the versioned message models; the payload's "version" picks the concrete model.
 */
abstract class ZencastModel(
    @SerializedName("version")
    val ver: Int
)
