/*
 * Base type for subsystem ids, carrying a serialized idType string.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.subsystemSpecificId

import com.google.gson.annotations.SerializedName

abstract class SubsystemSpecificId(
    @SerializedName("idType") val idType: String,
)
