/*
 * Extends BaseSubmitLoader with an optional AssetDetail, which Gson fills from the JSON key
 * assetDetail and leaves null when that key is absent.
 */
package com.valdano.pv.core.model.loader

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.BaseSubmitLoader
import com.valdano.pv.core.model.asset.AssetDetail

class SubmitLoaderV2 : BaseSubmitLoader() {
    @SerializedName("assetDetail")
    var assetDetail: AssetDetail? = null
}
