/*
 * Describes one gesture step in a liveness flow: its type, timeout, success data, failure text,
 * upload target, asset and retry settings, and a delay.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import com.valdano.pv.core.model.asset.AssetDetail
import java.io.Serializable

class PVGestureInfo() : Serializable {

    @SerializedName("detectionSuccess")
    val detectionSuccess: BaseGestureSuccessData? = null

    /**
     * Read from the JSON key dsCode, not code; defaults to 0.
     */
    @SerializedName("dsCode")
    val code: Int = 0

    @SerializedName("info")
    val info: String? = null

    @SerializedName("detectionFailure")
    val detectionFailure: String? = null

    @SerializedName("timeout")
    val timeout: Long = 0L

    /**
     * Falls back to the literal EMPTY when the JSON has no type key.
     */
    @SerializedName("type")
    val type: String = "EMPTY"

    @SerializedName("uploadUrl")
    val uploadUrl: String? = null

    @SerializedName("assetDetail")
    var assetDetail: AssetDetail? = null

    @SerializedName("retryDetail")
    val retryDetail: PVNetworkRetryDetail? = null

    @SerializedName("timeDelayInMs")
    var timeDelayInMs : Long = 0L
}
