/*
 * Holds the outcome of a network call: the raw response string, the request status, the headers
 * and the HTTP code. Success is decided only by the request status, not by the HTTP code. The
 * success and error accessors parse the same raw string with the stored Gson into a class the
 * caller picks. On a parse exception they return null and report the failure through the optional
 * analytics callback.
 */
package com.valdano.network.base.pil.response

import com.google.gson.Gson

open class NetworkResponse(requestStatus: Int, errorType: Int, response: String?, headers: Map<String, List<String>>?, gson: Gson, httpResponseCode: Int, requestSubUrl: String, analyticsManager: ((tag: String, description: String, subUrl: String, response: String, errorMessage: String) -> Unit)?) {
    /**
     * Read only by isSuccess; 2 means success, and any other value, such as 0 or 3, counts as
     * failed.
     */
    private val requestStatus: Int = requestStatus
    val errorType: Int = errorType
    val response: String? = response
    private val headers: Map<String, List<String>>? = headers
    val gson: Gson = gson
    val httpResponseCode: Int = httpResponseCode
    val requestSubUrl: String = requestSubUrl
    /**
     * When null, parse errors are dropped without being reported.
     */
    private val analyticsManager: ((tag: String, description: String, subUrl: String, response: String, errorMessage: String) -> Unit)? = analyticsManager

    /**
     * is successful.
     *
     * @return boolean returns true if the successful or else false
     */
    val isSuccess: Boolean
        get() = requestStatus == 2

    /**
     * is failed.
     *
     * @return the boolean
     */
    fun isFailed(): Boolean {
        return !isSuccess
    }

    /**
     * Parses the response into the given success model
     *
     * @param classOfSuccess model the response should be parsed into
     * @return [T_Success], or null if parsing fails
     */
    fun  <T_Success> getSuccessResponse(classOfSuccess:Class<T_Success>): T_Success? {
        val model:T_Success?
        try{model= gson.fromJson(response, classOfSuccess)}
        catch (e:Exception){logNetworkResponseParseError(requestSubUrl,response?:"NULL RESPONSE",e)
            return null}
        return model
    }
    fun logNetworkResponseParseError(requestSubUrl:String, response:String, e:Exception?){
        if(analyticsManager!=null){
        // Falls back to a fixed text when there is no exception or it has no message.
        val errorMessage:String=if(e?.message==null) "error message NA" else e.message!!
        analyticsManager.invoke("NETWORK_RESPONSE_PARSE_EXCEPTION","NETWORK_EXCEPTION",requestSubUrl,response,errorMessage)}
    }


    /**
     * Does not check isSuccess, so the caller must pick the right model.
     */
    fun <T_Error> getErrorResponse(classOfError: Class<T_Error>): T_Error? {
        return getErrorResponseGeneric<T_Error>(classOfError)
    }
    fun<T_Error> getErrorResponseGeneric(classOfError:Class<T_Error>):T_Error?{
        val model:T_Error?
        try{model=gson.fromJson(response,classOfError)}
        catch (e:Exception){logNetworkResponseParseError(requestSubUrl,response?:"NULL RESPONSE",e)
        return null}
        return model
    }

    companion object
}
