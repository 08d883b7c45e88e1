/*
 * Carries the edge SDK version string sent with route-select requests.
 */
package com.valdano.harmony_internal.sdk.data

data class EvaluationContext(
    val edgeSdkVersion :String
)
