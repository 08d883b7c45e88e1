/*
 * Gson-mapped control topic message holding a type string and an optional list of the topics it
 * concerns.
 */
package com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.model

import com.google.gson.annotations.SerializedName
import com.valdano.appandroid.bullhorn.datasource.network.model.topic.Topic
import java.util.ArrayList

data class ControlTopicMessageResponse(@SerializedName("topicDetails") val topicDetails: ArrayList<Topic>?, @SerializedName("type") val type: String)
