/*
 * Wraps a callback so it can be passed where other success and error types are expected,
 * forwarding each result to the wrapped callback.
 */
package com.valdano.pv.core.network

import com.valdano.base.section.model.contracts.ShadowResponseCallback

/**
 * The casts are unchecked and generic types are erased at runtime, so a wrong type fails later,
 * where the receiver uses the value.
 */
@Suppress("UNCHECKED_CAST")
fun <S, E, TS, TE> ShadowResponseCallback<S, E>.convertCallback(
    shadowResponseCallback: ShadowResponseCallback<S, E> = this
): ShadowResponseCallback<TS, TE> = object : ShadowResponseCallback<TS, TE> {
    override fun onSuccess(successResponse: TS?) = shadowResponseCallback.onSuccess(successResponse as S?)

    override fun onError(errorResponse: TE?) = shadowResponseCallback.onError(errorResponse as E?)
}
