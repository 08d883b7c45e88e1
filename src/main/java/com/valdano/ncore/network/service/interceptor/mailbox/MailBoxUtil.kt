/*
 * Lets non-suspending callers pass a finished request to DataService's analytics logging by
 * blocking the current thread until it returns.
 */
package com.valdano.ncore.network.service.interceptor.mailbox

import com.valdano.ncore.network.service.DataService
import com.valdano.network.base.datarequest.DataRequest

import kotlinx.coroutines.runBlocking

import retrofit2.Response

object MailBoxUtil {

    fun logNetworkEvents(response: Response<*>?, errorType: Int, request: DataRequest) {
        runBlocking {
            DataService.getInstance().logNetworkAnalytics(response,request,errorType)
        }
    }
}
