/*
 * Gson-mapped base for subscription change records; each subclass fixes the type string and
 * supplies its own id and topic.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.subscription

import com.google.gson.annotations.SerializedName
import com.valdano.appandroid.bullhorn.datasource.network.model.topic.Topic

abstract class SubscriptionChange(
    @SerializedName("type")
    val type: String,

    @SerializedName("date")
    val date: Long
) {
    abstract fun getId(): String?
    abstract fun getTopic(): Topic?
}
