/*
 * Wraps whatever the model's predict returned; the output may be null.
 */
package com.valdano.astral.request

data class SuccessResult(
    val output: Any?
) : RequestResult()
