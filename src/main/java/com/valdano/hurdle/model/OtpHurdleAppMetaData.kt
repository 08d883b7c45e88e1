/*
 * Every parameter has a default, so Gson can build this through the no-arg constructor, and absent
 * keys leave chimeraKey null and the SMS retriever flag false.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

data class OtpHurdleAppMetaData(
        @SerializedName("chimeraKey") override val chimeraKey: String? = null,
        @SerializedName("smsRetrieverApiEnabled") val smsRetrieverApiEnabled: Boolean = false): BaseHurdleAppMetaData(chimeraKey)
