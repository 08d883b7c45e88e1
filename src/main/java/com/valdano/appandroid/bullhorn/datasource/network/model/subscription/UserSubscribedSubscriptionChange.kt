/*
 * Subscription change recording that a subscriber joined a topic. The type is always SUBSCRIBED,
 * and both id and topic come from the embedded topic details.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.subscription

import com.google.gson.annotations.SerializedName
import com.valdano.appandroid.bullhorn.datasource.network.model.subscription.enums.SubscriptionChangeOperationType
import com.valdano.appandroid.bullhorn.datasource.network.model.topic.Topic
import com.valdano.bullhorn.api.datasource.network.model.subscription.SubscriberId

class UserSubscribedSubscriptionChange(
    date: Long,
    @SerializedName("subscriberId")
    val subscriberId: SubscriberId?,
    @SerializedName("topicId")
    val topicId: String?,
    @SerializedName("topicDetail")
    val topicDetail: Topic?
) :
    SubscriptionChange(
        type = SubscriptionChangeOperationType.SUBSCRIBED.value,
        date = date
    ) {
    /**
     * Uses the id inside topicDetail rather than topicId, so this returns null whenever
     * topicDetail is null, even if topicId is set.
     */
    override fun getId(): String? { return topicDetail?.id }

    override fun getTopic(): Topic? { return topicDetail }
}
