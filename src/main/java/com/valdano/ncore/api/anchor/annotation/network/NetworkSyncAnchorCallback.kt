package com.valdano.ncore.api.anchor.annotation.network

import java.util.HashMap

/**
 * Interface which all the callers denoting Networks anchor class must implement
 */
interface NetworkSyncAnchorCallback<T_Context, T_Response> {

    /**
     * Must be called from a coroutine. extras may be null.
     */
    suspend fun processResponse(
        context: T_Context,
        requestType: String,
        response: T_Response,
        extras: HashMap<String, String>?
    )

}
