/*
 * Per-request settings, passed as a whole to the model's predict call.
 */
package com.valdano.astral.request

data class RequestOptions(
    val preProcessor: PreProcessor,
    val postProcessor: PostProcessor,
    val runType: RunType,
    val signatureName: String
)
