/*
 * System-kind subsystem ID that wraps one system string and passes the SYSTEM type value to its
 * parent.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.message.subsystemSpecificId

import com.google.gson.annotations.SerializedName
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemSpecificIdType
import com.valdano.bullhorn.api.datasource.network.model.message.subsystemSpecificId.SubsystemSpecificId
import com.squareup.moshi.JsonClass

/**
 * Both libraries can bind it: Gson reads the name from SerializedName, and Moshi uses a generated
 * adapter.
 */
@JsonClass(generateAdapter = true)
class SubsystemSpecificSystemId(@SerializedName("system") val system: String) : SubsystemSpecificId(
    SubsystemSpecificIdType.SYSTEM.value)
