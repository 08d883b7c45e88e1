/*
 * Gson-mapped PIN hurdle meta that passes its typed meta data and app meta data to BaseHurdleMeta.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

data class PinHurdleMeta(
    @SerializedName("metaData") override val metaData: PinHurdleMetaData?,
    @SerializedName("appMetaData") override val appMetaData: PinHurdleAppMetaData?
) : BaseHurdleMeta(metaData, appMetaData)
