/*
 * Handles the keystore response. On success it stores the raw response text as the request
 * encryption parameters and stamps the current server time. KeyStoreRepository.shouldRefreshKey
 * later compares that time against the refresh window.
 */
package com.valdano.ncore.network.service.security.encryption

import android.content.Context

import com.google.gson.Gson
import com.valdano.ncore.api.anchor.annotation.network.NetworkSyncAnchorCallback
import com.valdano.ncore.dagger.component.CoreSingletonComponent
import com.valdano.ncore.preference.CoreConfig
import com.valdano.network.base.response.NetworkResponse
import com.valdano.realtime.ServerTime

import java.util.HashMap

import javax.inject.Inject

/**
 * This will be the anchor class for the keystore syncing
 * @see KeyStoreRepository.getPublicKeyForRequestEncryption
 */
open class KeyStoreNetworkProcessor: NetworkSyncAnchorCallback<Context, NetworkResponse> {

    @Inject
    lateinit var coreConfig: CoreConfig

    @Inject
    lateinit var gson: Gson


    override suspend fun processResponse(context: Context, requestType: String, response: NetworkResponse, extras: HashMap<String, String>?) {
        // Injection must happen before the lateinit fields are read. It runs again on every call.
        CoreSingletonComponent.Initializer
            .init(context)
            .inject(this)
        if (response.isFailed()) {
            return
        }
        // A successful response with a null body leaves both the saved parameters and the
        // timestamp unchanged.
        val responseString = response.response ?: return
        coreConfig.saveRequestEncryptionParams(responseString)
        coreConfig.saveRequestEncryptionPublicKeyUpdateTime(ServerTime.getCurrentServerTime())
    }
}
