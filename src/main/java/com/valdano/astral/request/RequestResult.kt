/*
 * The sealed parent of the outcomes execute returns, such as SuccessResult and ErrorResult.
 */
package com.valdano.astral.request

sealed class RequestResult
