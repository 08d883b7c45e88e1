/*
 * Update data for a single app as read from JSON. Its id is required, while the merchant, category
 * and metadata fields may be null.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

data class AppSpecificUpdateResponse(
    @SerializedName("appUniqueId")
    var appUniqueId: String,
    @SerializedName("merchantId")
    var merchantId: String?,
    @SerializedName("subMerchantId")
    var subMerchantId: String?,
    @SerializedName("category")
    var category: String?,
    @SerializedName("appMetadata")
    var appMetadata: List<Any>?
)
