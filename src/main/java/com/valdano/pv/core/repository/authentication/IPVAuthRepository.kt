/*
 * Contract for logging in with an auth token and reporting the result through a success or error
 * callback.
 */
package com.valdano.pv.core.repository.authentication

import com.valdano.network.base.pil.response.ResponseCallback
import com.valdano.base.section.model.contracts.GenericErrorResponse

interface IPVAuthRepository {

    suspend fun logIn(authToken: String, responseCallback: ResponseCallback<Any, GenericErrorResponse>)

}
