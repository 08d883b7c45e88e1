/*
 * Gson serializes this body as JSON with keys latest and flags; the latest pointer may be null.
 */
package com.valdano.appandroid.bullhorn.datasource.network.request.message

import com.google.gson.annotations.SerializedName
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.PagePointer

class DownloadMessageSyncRequestBody constructor(
    @SerializedName("latest")
    val latest: PagePointer?,
    @SerializedName("flags")
    val flags: Set<String>
)
