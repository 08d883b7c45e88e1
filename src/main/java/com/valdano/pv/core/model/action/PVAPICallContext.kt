/*
 * Holds the endpoint, method, loader and network-error details for an API call, as parsed by Gson
 * and usable with Java serialization.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import com.valdano.pv.core.model.loader.SubmitLoaderV2
import com.valdano.pv.core.widget.summaryWidget.SummaryComponentData
import java.io.Serializable

class PVAPICallContext: Serializable {
    /**
     * Non-null and stays empty when the JSON omits it.
     */
    @SerializedName("url")
    val url: String = ""

    @SerializedName("method")
    val method: String? = null

    @SerializedName("submitLoader")
    val submitLoader: SubmitLoaderV2? = null

    @SerializedName("networkErrorDetail")
    val networkErrorDetail: SummaryComponentData.NetworkErrorDetail? = null
}
