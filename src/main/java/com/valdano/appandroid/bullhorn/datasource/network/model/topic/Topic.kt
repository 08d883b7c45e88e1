/*
 * Gson model of one topic as received from the network, embedded in subscription changes and
 * system update messages. Metadata is a free-form key-value map, while storage, metadata and flags
 * are nullable and the rest are required.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.topic

import com.google.gson.annotations.SerializedName
import com.valdano.appandroid.bullhorn.datasource.network.model.message.messageStorage.MessageStorageAddress

class Topic(
    @SerializedName("id")
    val id: String,

    @SerializedName("metadata")
    val metadata: TopicMetadata?,

    @SerializedName("storage")
    val storage: MessageStorageAddress?,

    @SerializedName("flags")
    val flags: Set<String>?,

    @SerializedName("ownerSubsystem")
    val ownerSubsystem: String,

    @SerializedName("messageExpiry")
    val messageExpiry: Long,

    @SerializedName("singleUse")
    val singleUse: Boolean,

    @SerializedName("createdDate")
    val createdDate: Long,

    @SerializedName("updatedDate")
    val updatedDate: Long
)
