/*
 * Wraps an API outcome: Success carries the data, and Error carries a status code and an optional
 * message, both private.
 */
package com.valdano.cache.org.discovery.api.contracts.configurations

sealed class OrgApiResult<T>(private val isSuccess: Boolean) {
    data class Success<T>(
        val data: T,
    ): OrgApiResult<T>(
        isSuccess = true
    )

    data class Error<T>(
        private val errorCode: OrgApiStatus,
        private val message: String?,
    ): OrgApiResult<T>(
        isSuccess = false
    )
}
