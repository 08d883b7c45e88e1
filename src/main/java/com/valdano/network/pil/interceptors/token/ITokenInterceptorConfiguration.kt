/*
 * Declares the settings a token interceptor reads: whether to handle unauthorized errors, a
 * whitelist check by integer code, a non-recoverable-error hook, user-state LiveData, and its
 * token provider and dispatcher.
 */
package com.valdano.network.pil.interceptors.token

import androidx.lifecycle.LiveData
import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.pil.interceptors.Event

interface ITokenInterceptorConfiguration {
    fun shouldHandleUnauthorizedError(): Boolean
    fun isWhiteListedAPI(code: Int): Boolean
    fun onRequestDispatchedWithNonRecoverableError(dataRequest: DataRequest): Boolean
    fun getUserState(): LiveData<Event>
    fun getTokenProvider(): ITokenProvider
    fun getRequestDispatcher(): RequestDispatcher
}
