/*
 * Wraps a network reply exactly like NetworkResponse, handing every value to the parent unchanged,
 * and also keeps a private completion flag; here the analytics callback must be non-null, although
 * the parent accepts null.
 */
package com.valdano.network.base.response

import com.google.gson.Gson

class MultipartNetworkResponse constructor(
    requestStatus: Int,
    errorType: Int,
    response: String?,
    headers: Map<String, List<String>>?,
    gson: Gson,
    httpResponseCode: Int,
    private val isResponseCompleted: Boolean,
    requestSubUrl: String,
    analyticsManager: (
        networkCallStage: String,
        eventType: String,
        requestSubUrl: String,
        response: String,
        eventMessage: String,
    ) -> Unit,
) :
    NetworkResponse(
        requestStatus,
        errorType,
        response,
        headers,
        gson,
        httpResponseCode,
        requestSubUrl,
        analyticsManager,
    )
