package com.daltavia.login.repository

import androidx.annotation.Keep

/**
 * The initiate call's data: the token that the OTP screen sends back with the OTP.
 */
@Keep
data class LoginInitiateResponseData(
    val token: String?
)
