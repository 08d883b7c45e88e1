/*
 * These callbacks are invoked by the manager around a request: start first, then success, error or
 * cancel.
 */
package com.valdano.astral.request

interface RequestListener {
    fun onStart(edgeRequest: EdgeRequest)
    fun onSuccess(edgeRequest: EdgeRequest, successResult: SuccessResult)
    fun onError(edgeRequest: EdgeRequest, throwable: Throwable)
    fun onCancel(edgeRequest: EdgeRequest)
}
