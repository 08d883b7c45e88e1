/*
 * Builds a high-priority POST to the keystore endpoint for the configured client id. The request
 * asks for payload encryption keys, carries the keystore anchor and sends no token. It can be run
 * in two ways: suspending and reporting only success, or inside a UI task scope coroutine that
 * parses the body and reports through a callback.
 */
package com.valdano.ncore.network.service.security.encryption

import android.content.Context

import com.valdano.ncore.network.util.NetworkPrefConstants
import com.valdano.network.base.request.NetworkRequest
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.response.ResponseCallback
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.network.external.datarequest.PriorityLevel
import com.valdano.network.external.zlegacy.response.PublicKeyForRequestEncryptionResponse
import com.valdano.taskmanager.api.TaskManager

import kotlinx.coroutines.launch

object KeyStoreService {

    private fun getPublicKeyForRequestEncryption(clientId: String, context: Context): NetworkRequest {
        val pathParam: java.util.HashMap<String, String> = HashMap()
        // The key must match the {clientId} placeholder in the sub URL so that the path parameter
        // is substituted there.
        pathParam["clientId"] = clientId

        return NetworkRequestBuilder(context)
                .baseUrl(NetworkPrefConstants.getBaseUrl())
                .httpMethod(HttpRequestType.POST)
                .subUrl("apis/keystore/v2/keys/client/{clientId}/latest")
                .priority(PriorityLevel.PRIORITY_TYPE_HIGH)
                .body(listOf("PAYLOAD_ENCRYPTION"))
                .requestAnchor("KEY_STORE_ANCHOR")
                .tokenRequired(false)
                .pathParams(pathParam)
                .build()
    }

    suspend fun fetchKeystorePublicKeys(context: Context): Boolean {
        val clientId = NetworkPrefConstants.getClientId()
        val networkRequest = getPublicKeyForRequestEncryption(clientId, context)
        // Runs the request within the calling coroutine. Callers learn only success or failure;
        // the body is not returned.
        val networkResponse = networkRequest.processSync()
        return networkResponse.isSuccess
    }

    fun fetchKeystorePublicKeysAsync(context: Context,
                                     callback: ResponseCallback<PublicKeyForRequestEncryptionResponse, Any>) {
        val clientId = NetworkPrefConstants.getClientId();
        val networkRequest = getPublicKeyForRequestEncryption(clientId, context)
        // Both callbacks are invoked from inside the coroutine launched on this UI task scope.
        val scope = TaskManager.taskUI;

        scope.launch {
            val networkResponse = networkRequest.processSync()
            if(networkResponse.isSuccess) {
                var response: PublicKeyForRequestEncryptionResponse? = null
                try {
                    response = networkResponse.gson
                        .fromJson(networkResponse.response, PublicKeyForRequestEncryptionResponse::class.java)
                } catch (e: java.lang.Exception) {
                    networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                        networkResponse.response ?: "NULL RESPONSE", e)
                }
                // If parsing fails, the error is logged and onSuccess still fires, with a null
                // response.
                callback.onSuccess(response)
            }else{
                var response: Any? = null
                try {
                    // Error bodies are parsed as a generic object, so any JSON shape can be passed
                    // on. If parsing fails, onError receives null.
                    response = networkResponse.gson.fromJson(networkResponse.response, Any::class.java)
                } catch (e: java.lang.Exception) {
                    networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                        networkResponse.response ?: "NULL RESPONSE", e)
                }
                callback.onError(response)
            }
        }
    }
}
