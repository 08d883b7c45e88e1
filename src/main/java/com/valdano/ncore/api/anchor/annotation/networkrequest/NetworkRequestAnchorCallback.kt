package com.valdano.ncore.api.anchor.annotation.networkrequest

/**
 * Interface which all the callers denoting NetworkRequestAnchor class must implement
 */

interface NetworkRequestAnchorCallback<T, R> {
    /**
     * getRequest
     *
     * @param request the API request that needs to be sent
     */
    fun getRequest(request: T): R
}
