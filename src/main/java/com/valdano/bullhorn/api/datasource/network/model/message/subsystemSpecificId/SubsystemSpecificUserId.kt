/*
 * Subscriber-keyed id whose idType is always set to the USER enum value, so subscriberId is its
 * only constructor parameter; Moshi reads and writes it through
 * SubsystemSpecificUserIdJsonAdapter.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.subsystemSpecificId

import com.google.gson.annotations.SerializedName
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemSpecificIdType
import com.valdano.bullhorn.api.datasource.network.model.subscription.SubscriberId
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SubsystemSpecificUserId(
    @SerializedName("subscriberId") val subscriberId: SubscriberId,
) : SubsystemSpecificId(
    idType = SubsystemSpecificIdType.USER.value,
)
