/*
 * Declares token access: a synchronous read of the current token, plus suspending invalidation and
 * checks that each return a Boolean.
 */
package com.valdano.network.pil.interceptors.token

import com.valdano.network.base.pil.datarequest.DataRequest

interface ITokenProvider {
    fun getCurrentToken(): String?
    suspend fun markTokenAsInvalid(tokenToBeExpired: String?): Boolean
    suspend fun hasTokenChanged(request: DataRequest): Boolean
    suspend fun isValidToken(token:String?): Boolean
}
