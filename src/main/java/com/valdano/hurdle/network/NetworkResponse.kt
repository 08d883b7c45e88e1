package com.valdano.hurdle.network

import com.google.gson.Gson
import com.valdano.hurdle.logger.HurdleLogger
import java.lang.reflect.Type

/**
 * errorType is the value the repository checks for 11000 to fall back from mailbox polling.
 */
class NetworkResponse(val isSuccess: Boolean, val errorType: Int,
                                      private val response: String?,
                                      private val headers: Map<String, List<String>>?,
                           private val httpResponseCode: Int, private val requestSubUrl: String) {

    companion object

    private fun logNetworkResponseParseError(requestSubUrl: String, response: String, e: Exception) {
        HurdleLogger.log {
            "NetworkResponseParseError: requestSubUrl: $requestSubUrl; response: $response; error: ${e.message}"
        }
    }

    /**
     * Get the response parsed as the generic object that is sent to this method
     * @return the success response object
     * @param gson for JSON parsing
     * @param classOfSuccess the type of {@link T_Success} class
     */
    fun <T_Success> getResponse(gson: Gson, classOfSuccess: Type): T_Success? {
        // Stays null when parsing throws, so callers get null both for a missing body and for
        // unparsable JSON.
        var successObject: T_Success? = null
        try {
            // Gson returns null for a null response string, so an absent body yields null here
            // without reaching the catch.
            successObject = gson.fromJson(response, classOfSuccess)
        } catch (e: Exception) {
            // The placeholder only feeds the log line; the body itself is never replaced.
            logNetworkResponseParseError(requestSubUrl, response ?: "NULL RESPONSE", e)
        }
        return successObject
    }

    /**
     * Get the error response parsed as the generic object that is sent to this method
     *
     * @param gson for JSON parsing
     * @param classOfError type of the error response that is to be parsed
     * @return the error response object of type {@link T_Error}
     */
    fun <T_Error> getErrorResponse(gson: Gson, classOfError: Class<T_Error>): T_Error? {
        var errorObject: T_Error? = null
        try {
            // A failed parse is logged and swallowed; callers must handle a null error object.
            errorObject = gson.fromJson(response, classOfError)
        } catch (e: Exception) {
            logNetworkResponseParseError(requestSubUrl, response ?: "NULL RESPONSE", e)
        }
        return errorObject
    }
}
