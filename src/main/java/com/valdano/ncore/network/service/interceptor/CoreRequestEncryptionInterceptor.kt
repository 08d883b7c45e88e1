/*
 * Adds public-key encryption parameters to outgoing DataRequests that ask for body encryption, and
 * reacts to 430 responses by refreshing the keystore public keys or by switching encryption off
 * through the shared RequestEncryptionRecoveryState flags. While a refresh runs, new encryptable
 * requests are parked in pendingRequests instead of getting parameters. When the refresh callback
 * fires, they are either resubmitted through DataService or failed with the same error used when
 * parameters are missing. The refresh flag and the map are read on the interception path and
 * written from the refresh callbacks, which is why they use atomic and concurrent types.
 */
package com.valdano.ncore.network.service.interceptor

import android.content.Context
import com.google.gson.Gson
import com.valdano.ncore.network.service.DataService
import com.valdano.ncore.network.service.security.PublicKeyForEncryptionProvider
import com.valdano.ncore.network.service.security.encryption.KeyStoreService
import com.valdano.ncore.network.service.security.encryption.requestEncryption.RequestEncryptionRecoveryState
import com.valdano.ncore.preference.CoreConfig
import com.valdano.network.base.CrashlyticsNativeLogger
import com.valdano.network.base.datarequest.DataRequest
import com.valdano.network.base.response.ResponseCallback
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException
import com.valdano.network.external.zlegacy.response.PublicKeyForRequestEncryptionResponse
import com.valdano.phonepecore.util.logD
import com.valdano.taskmanager.api.TaskManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import retrofit2.Response

class CoreRequestEncryptionInterceptor(
    private val context: Context,
    private val coreConfig: CoreConfig,
    private val gson: Gson,
) : MinimalJavaDataServiceInterceptor() {

    /**
     * Keyed by requestCode, so a second parked request with the same code replaces the first, and
     * only the later one is replayed or failed.
     */
    private var pendingRequests = ConcurrentHashMap<Int, DataRequest>()
    /**
     * Set only through compareAndSet in handleKeystoreInlineRefresh, so at most one fetch runs at
     * a time; both callbacks clear it.
     */
    private val isKeyRefreshInProgress = AtomicBoolean(false)

    /**
     * A null result from the provider is turned into an exception so that interceptInSync's catch
     * reports it through the request's error processor.
     */
    private fun addRequestEncryptionParams(request: DataRequest) {
        val requestEncryptionAuxData =
            PublicKeyForEncryptionProvider.getPublicKeyForEncryptionParams(context, coreConfig, gson)
                ?: throw RequestEncryptionException("request encryption param seems to be invalid")
        request.setRequestEncryptionParams(requestEncryptionAuxData)
    }

    /**
     * Returns true when the request has been taken over here, either queued or failed, and false
     * when it was left alone or given encryption parameters.
     */
    override fun interceptInSync(request: DataRequest): Boolean {
        val apiStatus: Boolean = request.isTokenRequired
        // Requests that need no token carry the device-ID-encryption-disabled flag while it is
        // set, which happens during a key refresh and after encryption is disabled.
        if (!apiStatus) {
            if (RequestEncryptionRecoveryState.disabledDeviceIdEncryption) {
                request.setDisabledDeviceIdEncryptionForWhitelistedCalls(
                    RequestEncryptionRecoveryState.disabledDeviceIdEncryption)
                logD {
                    "CoreRequestEncryptionInterceptor set app disabled header : " +
                            RequestEncryptionRecoveryState.disabledAppEncryption
                }
            }
        }

        // Once prepareRequestEncryptionDisabling has run, every request returns here without
        // parameters.
        if (!request.isShouldEncryptRequestBody || RequestEncryptionRecoveryState.disabledAppEncryption) {
            return false
        }

        try {
            // if already refreshing the key, queue to intercept and replay them as encrypted again
            if (isKeyRefreshInProgress.get()) {
                pendingRequests[request.requestCode] = request
                logD {
                    "CoreRequestEncryptionInterceptor intercepted the request: ${request.requestCode} ${request.baseUrl}"
                }
                return true
            }

            addRequestEncryptionParams(request)

        } catch (e: Exception) {
            // The request's own processor receives the same codes used by
            // replayThePendingRequestsWithFailure; requestType must be non-null, or the !! throws
            // from inside this catch.
            request.transientProcessor.processError(
                NetworkClientType.from(request.requestType!!.toInt()), request.requestCode,
                17000, null, null, null, 776
            )
            return true
        }

        return false
    }

    /**
     * Overrides the suspend onCompleted directly rather than onCompletedInSync; only status 430
     * triggers recovery, and the result is always false.
     */
    override suspend fun onCompleted(
        response: Response<*>?,
        errorType: Int,
        request: DataRequest
    ): Boolean {
        if (response != null && 430 == response.code()) {
            if (errorType == 6048) {
                handleKeystoreInlineRefresh()
            }
            if (errorType == 6049) {
                prepareRequestEncryptionDisabling()

            }
        }
        return false
    }

    private fun handleKeystoreInlineRefresh() {
        CrashlyticsNativeLogger.logNativeException("EncryptionInterceptor ERROR_TYPE_KEYSTORE_INLINE_REFRESH")
        // Only the caller that wins the compareAndSet starts a fetch; later 6048 responses during
        // the same refresh just log.
        if (isKeyRefreshInProgress.compareAndSet(false, true)) {
            logD { "CoreRequestEncryptionInterceptor key refresh triggered" }
            RequestEncryptionRecoveryState.disabledDeviceIdEncryption = true
            KeyStoreService.fetchKeystorePublicKeysAsync(
                context,
                object : ResponseCallback<PublicKeyForRequestEncryptionResponse, Any> {
                    override fun onSuccess(successResponse: PublicKeyForRequestEncryptionResponse?) {
                        logD { "CoreRequestEncryptionInterceptor key refresh completed successfully" }
                        RequestEncryptionRecoveryState.disabledDeviceIdEncryption = false
                        // The flag is cleared before replay so that replayed requests passing
                        // through interceptInSync get parameters instead of being queued again.
                        isKeyRefreshInProgress.set(false)
                        replayThePendingRequests()
                    }

                    override fun onError(errorResponse: Any?) {
                        logD { "CoreRequestEncryptionInterceptor key refresh completed with failure" }
                        RequestEncryptionRecoveryState.disabledDeviceIdEncryption = false
                        isKeyRefreshInProgress.set(false)
                        CrashlyticsNativeLogger.logNativeException("EncryptionInterceptor KEY_REFRESH_REQUEST_FAILURE")
                        replayThePendingRequestsWithFailure()
                    }
                }

            )
        } else {
            logD { "CoreRequestEncryptionInterceptor key refreshing is already in progress" }
        }
    }

    /**
     * Neither flag is reset in this method, so the disabling stays in effect for as long as the
     * shared state keeps these values.
     */
    private fun prepareRequestEncryptionDisabling() {
        RequestEncryptionRecoveryState.disabledAppEncryption = true
        RequestEncryptionRecoveryState.disabledDeviceIdEncryption = true
        CrashlyticsNativeLogger.logNativeException("EncryptionInterceptor REMOVE_ENCRYPTION_APP")
    }

    private fun replayThePendingRequestsWithFailure() {
        if (pendingRequests.isEmpty() ) return
        TaskManager.taskNetwork.launch {
            // remove(key, value) succeeds only while the entry still maps to this request, so each
            // parked request is handled once, even if another pass iterates the map at the same
            // time.
            pendingRequests.forEach { (key, value) ->
                if (pendingRequests.remove(key, value)) {
                    value.transientProcessor.processError(
                        NetworkClientType.from(value.requestType!!.toInt()),
                        value.requestCode,
                        17000, null, null, null, 776
                    )
                }
            }
        }
    }

    private fun replayThePendingRequests() {
        if (pendingRequests.isEmpty() ) return
        TaskManager.taskNetwork.launch {
            pendingRequests.forEach { (key, value) ->
                if (pendingRequests.remove(key, value)) {
                    // Resubmits the request with this interceptor passed along, now that a fresh
                    // key set has been fetched.
                    DataService.getInstance()
                        .processDataRequest(context, value, this@CoreRequestEncryptionInterceptor)
                }
            }
        }
        // Logged as soon as the coroutine is launched, before any request has actually been
        // replayed.
        CrashlyticsNativeLogger.logNativeException("EncryptionInterceptor REPLAYING_ENCRYPTED_CALL")
    }

    companion object
}
