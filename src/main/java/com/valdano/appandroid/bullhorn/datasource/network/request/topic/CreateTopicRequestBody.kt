package com.valdano.appandroid.bullhorn.datasource.network.request.topic

import com.google.gson.annotations.SerializedName
import com.valdano.appandroid.bullhorn.datasource.network.model.topic.TopicMetadata

/**
 * Create a topic
 *
 * @property topicId
 * @property ownerSubsystem
 * @property storageType
 * @property flags
 * @property metadata
 */
class CreateTopicRequestBody constructor(
    @SerializedName("topicId")
    val topicId: String,
    @SerializedName("storageType")
    val storageType: String,
    @SerializedName("ownerSubsystem")
    val ownerSubsystem: String,
    @SerializedName("metadata")
    val metadata: TopicMetadata?,
    @SerializedName("flags")
    val flags: Set<String>?
)
