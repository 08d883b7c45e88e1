/*
 * System update message listing the unsubscribed topics; its type is fixed to TOPIC_UNSUBSCRIBED
 * and passed to the SystemUpdateMessage constructor.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.system

import com.google.gson.annotations.SerializedName
import com.valdano.appandroid.bullhorn.datasource.network.model.system.enums.SystemUpdateType
import com.valdano.appandroid.bullhorn.datasource.network.model.topic.Topic

class TopicUnsubscribedSystemUpdateMessage  (
    @SerializedName("topicDetails")
    val topicDetails: List<Topic>
): SystemUpdateMessage(SystemUpdateType.TOPIC_UNSUBSCRIBED.value)
