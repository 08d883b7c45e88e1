/*
 * Dispatches network responses to anchor callbacks resolved from a manifest. initialiseSyncManager
 * must run first to set the lateinit manifest, or provideAnchorCallback throws
 * UninitializedPropertyAccessException. Every callback resolved for a constraint built from the
 * request type receives the context, request type, response and extras.
 */
package com.valdano.ncore.networkAnchor

import android.content.Context
import com.valdano.ncore.anchor.network.NetworkConstraint
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.network.base.response.NetworkResponse

object NetworkAnchorIntegration {

    lateinit var phonePeManifest: PhonePeManifest

    fun initialiseSyncManager(phonePeManifest: PhonePeManifest) {
        this.phonePeManifest = phonePeManifest
    }

    suspend fun provideAnchorCallback(
        context: Context,
        requestType: String,
        response: NetworkResponse,
        extras: HashMap<String,String>?
    ) {
        notifyAnchorsWithConstraint(context, requestType, response, extras)
    }

    private suspend fun notifyAnchorsWithConstraint(
        context: Context,
        requestType: String,
        response: NetworkResponse,
        extras: HashMap<String, String>?
    ) {
        val networkConstraints = getNetworkConstraints(requestType)
        // Callbacks are invoked one after another in the order the manifest returns them.
        phonePeManifest.resolveNetworkConstrainAnchor<Context, NetworkResponse>(networkConstraints).forEach { callback ->
            callback.processResponse(context, requestType, response, extras)
        }
    }

    private fun getNetworkConstraints(requestType: String) = NetworkConstraint().apply {
        this.requestType = requestType
    }
}
