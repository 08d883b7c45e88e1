/*
 * A failure outcome that carries the caught throwable; the manager's error path leaves output
 * null.
 */
package com.valdano.astral.request

data class ErrorResult(
    val output: Any?,
    val throwable: Throwable
) : RequestResult()
