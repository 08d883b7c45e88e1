/*
 * Gson-mapped body of a topic creation reply, which carries the created topic under the
 * "topicDetails" key.
 */
package com.valdano.appandroid.bullhorn.datasource.network.response.topic

import com.google.gson.annotations.SerializedName
import com.valdano.appandroid.bullhorn.datasource.network.model.topic.Topic

internal class CreateTopicResponse(
    @SerializedName("topicDetails")
    val topicDetails: Topic
)
