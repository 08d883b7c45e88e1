/*
 * Gson request body whose oldest page pointer is non-null, unlike the download body's nullable
 * latest pointer.
 */
package com.valdano.appandroid.bullhorn.datasource.network.request.message

import com.google.gson.annotations.SerializedName
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.PagePointer

class RestoreMessageRequestBody constructor(
    @SerializedName("oldest")
    val oldest: PagePointer,
    @SerializedName("flags")
    val flags: Set<String>
)
