/*
 * Holds one topic's subscription status plus optional data, with value equality and hashing over
 * all three fields; Gson names are set only for topicId and topicSubscriptionStatus.
 */
package com.valdano.bullhorn.api.datasource.database.entities.minimalProjection

import com.google.gson.annotations.SerializedName

class TopicSubscriptionOperationEntity(
    @SerializedName("topicId")
    val topicId: String,
    @SerializedName("topicSubscriptionStatus")
    val topicSubscriptionStatus: String,
    data: String?,
) {
    /**
     * Anyone can read this, but only this class can reassign it. Because equals and hashCode read
     * it, a change while the object is a set entry or map key would leave it in the wrong bucket.
     */
    var data: String? = data
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopicSubscriptionOperationEntity) return false

        if (topicId != other.topicId) return false
        if (topicSubscriptionStatus != other.topicSubscriptionStatus) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = topicId.hashCode()
        result = 31 * result + topicSubscriptionStatus.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TopicSubscriptionOperationEntity(topicId=$topicId, topicSubscriptionStatus=$topicSubscriptionStatus, data=$data)"
    }
}
