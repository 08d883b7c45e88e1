/*
 * Holds one network reply as raw text with its status, error type, headers and HTTP code, and
 * turns that text into typed objects with Gson on demand. Success and error parsing make the same
 * Gson call and differ only in the target type the caller picks. Any parse exception is caught,
 * reported through the optional analytics callback, and turned into a null result, so a null
 * return can mean either an absent body or an unparseable one.
 */
package com.valdano.network.base.response

import com.google.gson.Gson
import java.lang.reflect.Type

open class NetworkResponse constructor(
    private val requestStatus: Int,
    val errorType: Int,
    val response: String?,
    val headers: Map<String, List<String>>?,
    val gson: Gson,
    val httpResponseCode: Int,
    val requestSubUrl: String,
    val analyticsManager: ((
        networkCallStage: String,
        eventType: String,
        requestSubUrl: String,
        response: String,
        eventMessage: String,
    ) -> Unit)?,
) {
    // Request status 2 marks a successful attempt
    val isSuccess: Boolean
        get() = requestStatus == 2

    fun isFailed(): Boolean = !isSuccess

    /**
     * Gson returns null for a null body without throwing, so that case is not logged; only real
     * parse failures reach the catch.
     */
    fun <T_Success> getSuccessResponse(classOfSuccess: Class<T_Success>): T_Success? {
        return try {
            gson.fromJson(response, classOfSuccess)
        } catch (e: Exception) {
            logNetworkResponseParseError(
                requestSubUrl,
                response ?: EMPTY_RESPONSE,
                e,
            )
            null
        }
    }

    /**
     * Takes a reflect Type so generic targets such as parameterized lists keep their type
     * arguments; the result is cast unchecked to whatever the caller infers.
     */
    fun <T_Success> getResponse(classOfSuccess: Type): T_Success? {
        return try {
            gson.fromJson(response, classOfSuccess)
        } catch (e: Exception) {
            logNetworkResponseParseError(
                requestSubUrl,
                response ?: EMPTY_RESPONSE,
                e,
            )
            null
        }
    }

    /**
     * Being inline, this body is copied into each call site, which is why the logging helper it
     * calls has to stay public.
     */
    inline fun <reified T_Success> getSuccessResponse(): T_Success? {
        return try {
            gson.fromJson(response, T_Success::class.java)
        } catch (e: Exception) {
            logNetworkResponseParseError(
                requestSubUrl,
                response ?: EMPTY_RESPONSE,
                e,
            )
            null
        }
    }

    inline fun <reified T_Error> getErrorResponse(): T_Error? {
        return try {
            gson.fromJson(response, T_Error::class.java)
        } catch (e: Exception) {
            logNetworkResponseParseError(
                requestSubUrl,
                response ?: EMPTY_RESPONSE,
                e,
            )
            null
        }
    }

    /**
     * Delegates, so this and getErrorResponseGeneric always behave identically.
     */
    fun <T_Error> getErrorResponse(classOfError: Class<T_Error>): T_Error? {
        return getErrorResponseGeneric(classOfError)
    }

    fun <T_Error> getErrorResponseGeneric(classOfError: Class<T_Error>): T_Error? {
        return try {
            gson.fromJson(response, classOfError)
        } catch (e: Exception) {
            logNetworkResponseParseError(
                requestSubUrl,
                response ?: EMPTY_RESPONSE,
                e,
            )
            null
        }
    }

    /**
     * A missing exception message is sent as a fixed placeholder; when no callback was supplied
     * nothing is recorded.
     */
    fun logNetworkResponseParseError(
        requestSubUrl: String,
        response: String,
        e: Exception?,
    ) {
        analyticsManager?.invoke(
            NETWORK_RESPONSE_PARSE_EXCEPTION,
            NETWORK_EXCEPTION,
            requestSubUrl,
            response,
            e?.message ?: "error message NA",
        )
    }

    companion object {
        /**
         * Sent to analytics in place of the body text when the reply body is null.
         */
        const val EMPTY_RESPONSE = "NULL RESPONSE"
        const val NETWORK_RESPONSE_PARSE_EXCEPTION = "NETWORK_RESPONSE_PARSE_EXCEPTION"
        const val NETWORK_EXCEPTION = "NETWORK_EXCEPTION"
    }
}
