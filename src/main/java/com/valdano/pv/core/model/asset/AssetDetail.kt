/*
 * Pairs an asset type label with its image data, which Gson maps under the JSON keys shown.
 */
package com.valdano.pv.core.model.asset

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.ImageDetail
import java.io.Serializable

class AssetDetail (
    @SerializedName("assetType")
    val assetType: String? = null,
    @SerializedName("assetData")
    val assetData: ImageDetail? = null
) : Serializable
