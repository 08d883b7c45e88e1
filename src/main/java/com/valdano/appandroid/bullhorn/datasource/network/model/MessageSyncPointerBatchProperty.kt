/*
 * Holds two nullable integer sizes that Gson reads and writes under JSON keys with the same names.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model

import com.google.gson.annotations.SerializedName

data class MessageSyncPointerBatchProperty(
    @SerializedName("bullhornTopicSizeForMessageSync")
    var bullhornTopicSizeForMessageSync: Int?,
    @SerializedName("bullhornMessageSyncSize")
    var bullhornMessageSyncSize: Int?
)
