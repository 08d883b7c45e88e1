/*
 * Gson-mapped page of subscription changes for a user's topics. Both fields are mutable and
 * nullable, so an absent "changes" or "nextPointer" arrives as null.
 */
package com.valdano.appandroid.bullhorn.datasource.network.response.topic

import com.google.gson.annotations.SerializedName
import com.valdano.appandroid.bullhorn.datasource.network.model.subscription.SubscriptionChange

internal class UserTopicSyncResponse(
    @SerializedName("changes")
    var changes: ArrayList<SubscriptionChange>?,
    @SerializedName("nextPointer")
    var nextPointer: String?
)
