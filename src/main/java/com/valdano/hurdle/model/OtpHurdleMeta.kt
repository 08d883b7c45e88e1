/*
 * Gson-mapped OTP hurdle meta that passes its typed meta data and app meta data to BaseHurdleMeta.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

data class OtpHurdleMeta(
    @SerializedName("metaData") override val metaData: OtpHurdleMetaData?,
    @SerializedName("appMetaData") override val appMetaData: OtpHurdleAppMetaData?
) : BaseHurdleMeta(metaData, appMetaData)
