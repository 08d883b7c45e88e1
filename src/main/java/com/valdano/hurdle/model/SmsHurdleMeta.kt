/*
 * Pairs an SMS hurdle's nullable retry metadata and app metadata, passing both to the base meta
 * type.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

internal data class SmsHurdleMeta(

    @SerializedName("metaData")
    override val metaData: SmsHurdleMetaData?,

    @SerializedName("appMetaData")
    override val appMetaData: SmsHurdleAppMetaData?

) : BaseHurdleMeta(metaData, appMetaData)
