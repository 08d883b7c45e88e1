/*
 * Attaches request-encryption params to requests whose body must be encrypted, and recovers when a
 * response reports key trouble. interceptInSync handles each request, and onCompleted inspects
 * responses. A 430 response with error type 6048 starts a single asynchronous keystore public-key
 * refresh. While that refresh runs, encrypted requests are parked in pendingRequests, then
 * replayed or failed depending on how the refresh ends. Error type 6049 switches encryption off
 * through the shared RequestEncryptionRecoveryState flags. Each recovery step sends a
 * KEYSTORE_RECOVERY analytics event.
 */
package com.valdano.network.pil.interceptors.encryption

import android.content.Context
import com.google.gson.Gson
import com.valdano.network.base.pil.NetworkBaseLoggerFactory
import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.base.pil.response.ResponseCallback
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException
import com.valdano.network.external.pil.zlegacy.response.PublicKeyForRequestEncryptionResponse
import com.valdano.network.pil.interceptors.MinimalJavaDataServiceInterceptor
import com.valdano.network.pil.interceptors.requestEncryption.RequestEncryptionRecoveryState
import com.valdano.taskmanager.api.TaskManager
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import kotlinx.coroutines.launch
import retrofit2.Response
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @suppress
 */
class CoreRequestEncryptionInterceptor(
    private val context: Context,
    private val knAnalyticsManager: (String, String, Map<String, String>?) -> Unit,
    private val coreRequestEncryptionInterceptorConfiguration: ICoreRequestEncryptionInterceptorConfiguration,
    private val gson: Gson,
    private val coreNetworkRepository: IKeystoreRepository
) :
    MinimalJavaDataServiceInterceptor() {

    /**
     * Requests held during a key refresh, keyed by request code; a second request with the same
     * code replaces the first, so only the later one is replayed or failed.
     */
    private var pendingRequests: ConcurrentHashMap<Int, DataRequest> = ConcurrentHashMap()
    /**
     * Set through compareAndSet in handleKeystoreInlineRefresh and cleared by either refresh
     * callback; while it is true, interceptInSync parks encrypted requests instead of encrypting
     * them.
     */
    private val isKeyRefreshInProgress = AtomicBoolean(false)

    private val logger: Logger by lazy {
        getLogger(NetworkBaseLoggerFactory::class, { NetworkBaseLoggerFactory() })
    }

    /**
     * Builds the params from the context, the configured key-request string and gson; a null
     * result becomes RequestEncryptionException, so the catch in interceptInSync reports it as an
     * error on the request.
     */
    private fun addRequestEncryptionParams(request: DataRequest) {
        val requestEncryptionParams = PublicKeyForEncryptionProvider.getPublicKeyForEncryptionParams(
            context,
            coreRequestEncryptionInterceptorConfiguration.getKeyRequestEncryptionParams(),
            gson
        )
        if (requestEncryptionParams == null) {
            throw RequestEncryptionException("request encryption param seems to be invalid")
        }

        request.setRequestEncryptionParams(requestEncryptionParams)
    }

    override fun interceptInSync(request: DataRequest): Boolean {
        // For requests that need no token, the shared device-id flag is copied onto the request
        // only while it is set, which is during a key refresh or after encryption has been
        // disabled.
        if(!request.isTokenRequired()) {
            val requestEncryptionRecoveryState = RequestEncryptionRecoveryState
            if (requestEncryptionRecoveryState.disabledDeviceIdEncryption) {
                request.setDisabledDeviceIdEncryptionForWhitelistedCalls(requestEncryptionRecoveryState.disabledDeviceIdEncryption)
                logger.debug("CoreRequestEncryptionInterceptor set app disabled header : ${requestEncryptionRecoveryState.disabledAppEncryption}")
            }
        }

        // Requests that do not ask for body encryption, and every request once error type 6049 has
        // disabled app encryption, return false without params being attached.
        return if (!request.isShouldEncryptRequestBody()
            || RequestEncryptionRecoveryState.disabledAppEncryption
        ) {
            false
        } else {
            return try {
                // For example, request code 12 arriving mid-refresh is stored and true is
                // returned; it is later passed to processDataRequest after a successful refresh,
                // or to processError after a failed one.
                if (isKeyRefreshInProgress.get()) {
                    // Held back until the key refresh finishes, then replayed or failed
                    pendingRequests[request.getRequestCode()] = request
                    logger.debug("CoreRequestEncryptionInterceptor intercepted the request: ${request.getRequestCode()} ${request.getBaseUrl()}")
                    true
                } else {
                    addRequestEncryptionParams(request)
                    false
                }
            } catch (e: Exception) {
                request.getTransientProcessor().processError(
                    NetworkClientType.from(request.getRequestType()),
                    request.getRequestCode(),
                    17000,
                    null,
                    null,
                    null,
                    776
                )
                true
            }
        }
    }

    override suspend fun onCompleted(
        response: Response<*>?,
        errorType: Int,
        request: DataRequest
    ): Boolean {
        // Only a 430 response is inspected, and the method returns false in every case.
        if (response != null &&
            430 == response.code()
        ) {
            if (errorType == 6048) {
                handleKeystoreInlineRefresh()
            }
            if (errorType == 6049
            ) {
                prepareRequestEncryptionDisabling()
            }
        }

        return false
    }

    private fun handleKeystoreInlineRefresh() {
        sendAnalyticsEvent("ERROR_TYPE_KEYSTORE_INLINE_REFRESH")
        // compareAndSet lets only the first caller start a refresh; concurrent 6048 responses just
        // log. The device-id flag stays raised for the duration of the refresh.
        if (isKeyRefreshInProgress.compareAndSet(false, true)) {
            logger.debug("CoreRequestEncryptionInterceptor key refresh triggered")
            RequestEncryptionRecoveryState.disabledDeviceIdEncryption = true
            coreNetworkRepository.fetchKeystorePublicKeysAsync(object :
                ResponseCallback<PublicKeyForRequestEncryptionResponse, Any> {
                // Both flags are cleared before replaying, so any request that reaches
                // interceptInSync from then on is encrypted rather than parked.
                override fun onSuccess(successResponse: PublicKeyForRequestEncryptionResponse?) {
                    logger.debug("CoreRequestEncryptionInterceptor key refresh completed successfully")
                    RequestEncryptionRecoveryState.disabledDeviceIdEncryption = false
                    isKeyRefreshInProgress.set(false)
                    replayThePendingRequests()
                }

                // On failure, every parked request is failed with the same codes that
                // interceptInSync uses.
                override fun onError(errorResponse: Any?) {
                    logger.debug("CoreRequestEncryptionInterceptor key refresh completed with failure")
                    RequestEncryptionRecoveryState.disabledDeviceIdEncryption = false
                    isKeyRefreshInProgress.set(false)
                    sendAnalyticsEvent("KEY_REFRESH_REQUEST_FAILURE")
                    replayThePendingRequestsWithFailure()
                }
            }, coreRequestEncryptionInterceptorConfiguration.getKeyRequestEncryptionParams())
        } else {
            logger.debug("CoreRequestEncryptionInterceptor key refreshing is already in progress")
        }
    }

    private fun prepareRequestEncryptionDisabling() {
        // This class never clears disabledAppEncryption, so from this point interceptInSync
        // returns false for every request without encrypting it.
        RequestEncryptionRecoveryState.disabledAppEncryption = true
        RequestEncryptionRecoveryState.disabledDeviceIdEncryption = true
        sendAnalyticsEvent("REMOVE_ENCRYPTION_APP")
    }

    private fun replayThePendingRequestsWithFailure() {
        if (pendingRequests.isEmpty()) {
            return
        }
        // Work runs in a coroutine on TaskManager.taskNetwork. remove(key, value) succeeds only
        // while the entry still maps to that same request, so each request is failed at most once
        // even if another pass touches the map.
        TaskManager.taskNetwork.launch {
            pendingRequests.iterator().forEach {
                val request = it.value
                if (pendingRequests.remove(it.key, request)) {
                    request.getTransientProcessor().processError(
                        NetworkClientType.from(request.getRequestType()),
                        request.getRequestCode(),
                        17000,
                        null,
                        null,
                        null,
                        776
                    )
                }
            }
        }
    }

    private fun replayThePendingRequests() {
        if (pendingRequests.isEmpty()) {
            return
        }

        // Uses the same conditional remove; the ConcurrentHashMap iterator tolerates removals made
        // during iteration.
        TaskManager.taskNetwork.launch {
            pendingRequests.iterator().forEach {
                if (pendingRequests.remove(it.key, it.value)) {
                    it.value.getTransientProcessor().processDataRequest(
                        context,
                        it.value,
                        this@CoreRequestEncryptionInterceptor
                    )
                }
            }
        }
        // Sent as soon as the coroutine is launched, before the replay has finished.
        sendAnalyticsEvent("REPLAYING_ENCRYPTED_CALL")
    }

    /**
     * Every event goes out under the KEYSTORE_RECOVERY category with no extra attributes.
     */
    private fun sendAnalyticsEvent(eventName: String) {
        knAnalyticsManager(
            eventName,
            "KEYSTORE_RECOVERY",
            null
        )
    }

    companion object
}
