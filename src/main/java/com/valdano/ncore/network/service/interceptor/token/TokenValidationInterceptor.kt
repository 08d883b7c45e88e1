/*
 * Lets every response through unchanged. Only for unsuccessful ones does it read up to 250000
 * bytes of a peeked copy of the body, parse that as a JSON object and turn a matching error code
 * into a local broadcast. Peeking leaves the returned response's body unread for whoever consumes
 * it next.
 */
package com.valdano.ncore.network.service.interceptor.token

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.valdano.network.external.rest.interceptors.BaseNetworkInterceptor
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract

import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.Response

import org.json.JSONObject

/**
 * Interceptor that inspects failed responses for an expired SMS verification token
 * and broadcasts it locally, passing the workflow id when the server sends one
 */
class TokenValidationInterceptor(
        private val context: Context,
        networkAnalyticMangerContract: NetworkAnalyticMangerContract):BaseNetworkInterceptor(networkAnalyticMangerContract) {

    override val name: String
        get() = "TokenValidationInterceptor"

    override fun ppIntercept(chain: Interceptor.Chain): Response {

        val originalRequest = chain.request()
        val response = chain.proceed(originalRequest)

        if (!response.isSuccessful) {
            // The lock serialises body parsing and broadcasting across calls on this one instance.
            // Any failure, such as an empty or non-JSON body, is swallowed by the catch, so the
            // response is still returned.
            synchronized(this) {
                try {
                    //Fixme Optimise
                    val buffer = response.peekBody(250000L).source().buffer.clone()
                    val responseBodyString = buffer.readString(Charset.defaultCharset())
                    val responseJson = JSONObject(responseBodyString)

                    // A body without a code field yields null, which never equals the expected
                    // string, so no broadcast is sent.
                    val errorCode: Any? = if (responseJson.has("code")) responseJson["code"] else null

                    if ("SMS_VERIFICATION_EXPIRED_PVSDK" == errorCode) {
                        val workflowId: Any? = if (responseJson.has("workflowId")) responseJson["workflowId"] else null
                        //notify local listeners that the token check failed
                        val intent = Intent()
                        intent.action = "FAILED_TOKEN_INTERCEPTION"
                        if (workflowId != null) {
                            // The workflow id is only attached when the body has that field, and
                            // it is sent in its string form.
                            intent.putExtra("WORKFLOW_ID", workflowId.toString())
                        }
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    }
                } catch (ex: Exception) {
                }
            }
        }
        return response
    }

    companion object
}
