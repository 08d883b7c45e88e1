/*
 * Carries a success flag together with a string payload as one immutable value.
 */
package com.valdano.harmony_internal.sdk.data

data class NetworkHelperResponse(val success: Boolean, val data: String)
