/*
 * Wraps a network result: every argument except the raw OkHttp body goes to NetworkResponse, while
 * rawResponse keeps the ResponseBody itself.
 */
package com.valdano.ncore.rest.response

import androidx.annotation.Keep
import com.google.gson.Gson
import com.valdano.network.base.response.NetworkResponse
import okhttp3.ResponseBody

@Keep
class FetchNetworkResponse(
    requestStatus: Int,
    errorType: Int,
    response: String?,
    val rawResponse:ResponseBody?,
    headers: Map<String, List<String>>?,
    gson:Gson,
    httpResponseCode: Int,
    requestSubUrl: String,
    analyticsManager: (String, String, String, String, String) -> Unit
)
    : NetworkResponse(requestStatus , errorType,response,headers,gson,httpResponseCode,requestSubUrl,analyticsManager)
