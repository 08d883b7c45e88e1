/*
 * Groups five string fields for starting a login, and @Keep keeps their names intact under
 * shrinking.
 */
package com.daltavia.login.repository

import androidx.annotation.Keep

@Keep
data class LoginInitiatePayload(
    val type: String,
    val heimdallProfile: String,
    val deviceFingerprint: String,
    val endpoint: String,
    val channelType: String,
)
