package com.valdano.bullhorn.api.datasource.network.model.subscription

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

/**
 * Who a subscription or a user-addressed message belongs to: an id and the kind of entity it
 * names.
 */
@JsonClass(generateAdapter = true)
class SubscriberId(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
)
