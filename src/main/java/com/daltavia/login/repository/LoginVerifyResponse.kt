/*
 * Shape of a login verify reply: a success flag wrapping a LoginVerifyResponseData.
 */
package com.daltavia.login.repository

import androidx.annotation.Keep

@Keep
data class LoginVerifyResponse(
    val success: Boolean,
    val data: LoginVerifyResponseData
)
