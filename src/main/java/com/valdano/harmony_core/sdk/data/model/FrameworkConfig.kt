/*
 * Immutable framework settings compared by value; the timeout is a Long count of milliseconds.
 */
package com.valdano.harmony_core.sdk.data.model

data class FrameworkConfig(
    val enabled : Boolean,
    val commonCodeAppId : String,
    val commonCodeTrack : Long,
    val commonCodeBundleId : String,
    val resourceProviderName : String,
    val timeoutInMilliSeconds: Long,
)
