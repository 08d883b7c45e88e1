/*
 * Carries a message's placement scope plus optional intent, channel and deletable flag.
 */
package com.valdano.rn.crm.model.react

import androidx.annotation.Keep

@Keep
data class RNMessageMetadata(
    val placementScope: String,
    val communicationIntent: String?,
    val deliveryChannel: String?,
    val deletable: Boolean?
)
