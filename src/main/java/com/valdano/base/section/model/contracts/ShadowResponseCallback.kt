/*
 * Generic callback: a nullable success body S or a nullable error body E.
 */
package com.valdano.base.section.model.contracts

interface ShadowResponseCallback<S, E> {
    fun onSuccess(successResponse: S?)
    fun onError(errorResponse: E?)
}
