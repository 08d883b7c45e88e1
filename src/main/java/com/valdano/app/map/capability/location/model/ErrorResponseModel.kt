/*
 * Holds the HTTP status code and message of a non-successful response.
 */
package com.valdano.app.map.capability.location.model

data class ErrorResponseModel(
    val errorCode: Int,
    val errorMessages: String
)
