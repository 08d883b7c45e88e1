/*
 * Specializes NetworkResponse for multipart calls: it forwards every constructor argument to the
 * parent and also keeps a private isResponseCompleted flag.
 */
package com.valdano.network.base.pil.response

import com.google.gson.Gson

/**
 * This constructor takes a non-null analyticsManager, so parse failures in this subtype always
 * reach the callback.
 */
class MultipartNetworkResponse(requestStatus: Int, errorType: Int, response: String?, headers: Map<String, List<String>>?, gson: Gson, httpResponseCode: Int, private val isResponseCompleted : Boolean,
    requestSubUrl: String, analyticsManager: (tag: String, description: String, subUrl: String, response: String, errorMessage: String) -> Unit) :NetworkResponse(requestStatus, errorType, response, headers, gson, httpResponseCode, requestSubUrl, analyticsManager)
