/*
 * Describes file media rules read from JSON: accepted MIME types, a maximum file size, collection
 * details and retry flow details, all optional, while mediaType is passed straight to
 * BaseMediaData.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

class ShadowFileDetail(
    mediaType: String,
    @SerializedName("supportedMimeTypes")
    val supportedMimeTypes: ArrayList<String>? = null,
    @SerializedName("maxFileSizeAllowed")
    val maxFileSizeAllowed: Long? = null,
    @SerializedName("collectDetail")
    val collectDetail: MediaDataCollectDetail? = null,
    @SerializedName("retryFlowDetails")
    val retryFlowDetails: RetryFlowDetail? = null,
) : BaseMediaData(mediaType)
