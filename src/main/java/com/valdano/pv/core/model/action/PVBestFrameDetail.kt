/*
 * Pairs an upload URL with network retry settings; both stay null when absent.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PVBestFrameDetail(): Serializable {

    @SerializedName("uploadUrl")
    val uploadUrl: String? = null

    @SerializedName("retryDetail")
    val retryDetail: PVNetworkRetryDetail? = null

}
