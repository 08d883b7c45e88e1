/*
 * Passes a mailbox request's response and error type to that request's transient processor for
 * network analytics, blocking the caller until logging returns.
 */
package com.valdano.network.pil.interceptors.mailbox

import com.valdano.network.base.pil.datarequest.DataRequest
import kotlinx.coroutines.runBlocking
import retrofit2.Response

internal object MailBoxUtil {

    fun logNetworkEvents(
        response: Response<*>?,
        errorType: Int,
        request: DataRequest
    ) = runBlocking {
        request.getTransientProcessor().logNetworkAnalytics(response, request, errorType)
    }
}
