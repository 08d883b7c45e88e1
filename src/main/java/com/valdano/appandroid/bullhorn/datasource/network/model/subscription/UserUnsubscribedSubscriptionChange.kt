/*
 * Subscription change recording that a subscriber left a topic, typed UNSUBSCRIBED; it carries
 * only the topic id, with no topic details.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.subscription

import com.google.gson.annotations.SerializedName
import com.valdano.appandroid.bullhorn.datasource.network.model.subscription.enums.SubscriptionChangeOperationType
import com.valdano.appandroid.bullhorn.datasource.network.model.topic.Topic
import com.valdano.bullhorn.api.datasource.network.model.subscription.SubscriberId

class UserUnsubscribedSubscriptionChange(
    date: Long,
    @SerializedName("subscriberId")
    var subscriberId: SubscriberId?,
    @SerializedName("topicId")
    var topicId: String?
) : SubscriptionChange(
    type = SubscriptionChangeOperationType.UNSUBSCRIBED.value,
    date = date
) {
    override fun getId(): String? {
        // The id is the raw topicId, which may be null.
        return topicId
    }

    override fun getTopic(): Topic? {
        // This change holds no topic details, so this is always null.
        return null
    }
}
