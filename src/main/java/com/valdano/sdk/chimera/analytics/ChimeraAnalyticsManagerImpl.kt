/*
 * Turns the result of a Chimera config fetch into one analytics event per key, tagged with whether
 * it came from the cache or the server. Each fetch callback checks its own config flag and then
 * launches a coroutine on the injected scope, so the suspend call returns without waiting for the
 * events to be sent. The coroutine sends success events first, then failure events, through the
 * contract taken from the config. Exceptions thrown inside it go to a handler that logs them to
 * Crashlytics.
 */
package com.valdano.sdk.chimera.analytics

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.network.base.utils.CrashlyticsLogger
import com.valdano.sdk.chimera.contracts.ChimeraAnalyticsManager
import com.valdano.sdk.chimera.vault.models.ChimeraUseCaseSuccessResponse
import java.io.ByteArrayOutputStream
import java.util.Locale
import kotlin.io.use
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * To report analytics data for Chimera.
 */
internal class ChimeraAnalyticsManagerImpl(
    private val scope: CoroutineScope,
    private val config: AnalyticsConfig
) : ChimeraAnalyticsManager {

    private val analyticsManager: AnalyticsManagerContract = config.analyticsManagerContract

    /**
     * Installed on each launched coroutine, so an exception thrown while sending events is logged
     * rather than left unhandled.
     */
    private val handler = CoroutineExceptionHandler { _, exception -> CrashlyticsLogger.getInstance().logException(exception) }

    override suspend fun onConfigFetchedFromCache(chimeraUseCaseSuccessResponse: ChimeraUseCaseSuccessResponse?) {
        // When the flag is false, nothing is launched. When the flag is true but the response is
        // null, a coroutine is still launched, but it sends nothing.
        if (config.sendValuesForKeysFromCache) {
            scope.launch(handler) {
                chimeraUseCaseSuccessResponse?.run {
                    sendAnalytics(this, KeyFetchSource.Cache)
                }
            }
        }
    }

    private fun sendAnalytics(response: ChimeraUseCaseSuccessResponse, source: KeyFetchSource) {
        // The same response and source feed both passes, so one fetch can report success and
        // failure keys together.
        sendAnalyticsForConfigKeySuccessfullyFetched(response, source)
        sendAnalyticsForConfigKeyFailureToFetch(response, source)
    }

    override suspend fun onConfigFetchedFromServer(chimeraUseCaseSuccessResponse: ChimeraUseCaseSuccessResponse?) {
        if (config.sendValuesForKeysFromServer) {
            scope.launch(handler) {
                chimeraUseCaseSuccessResponse?.run {
                    sendAnalytics(this, KeyFetchSource.Server)
                }
            }
        }
    }

    private fun sendAnalyticsForConfigKeyFailureToFetch(
        response: ChimeraUseCaseSuccessResponse,
        sourceOfFetch: KeyFetchSource
    ) {
        // Failure entries are used as the key name directly, keep the default size of 0.0 and are
        // never filtered by size.
        response.chimeraKeyFailureResponse.map {
            ChimeraKeyAttributes(
                keyName = it,
                keyFetchState = KeyFetchState.Failure,
                source = sourceOfFetch.name
            )
        }.forEach {
            analyticsManager.sendEvent(
                it.identifier,
                it.name,
                it.toMap()
            )
        }
    }

    private fun sendAnalyticsForConfigKeySuccessfullyFetched(
        response: ChimeraUseCaseSuccessResponse,
        sourceOfFetch: KeyFetchSource
    ) {
        response.chimeraKeySuccessResponse.map {
            ChimeraKeyAttributes(
                keyName = it.key,
                keyFetchState = KeyFetchState.Success,
                keySize = it.response.getStringSizeInKB(),
                source = sourceOfFetch.name
            )
        }.filter {
            // Strictly greater, so a key whose size equals the threshold is dropped. For example,
            // with a threshold of 2.93, a 3000-byte value (2.93 KB) sends no event.
            it.keySize > config.keySizeThreshold
        }.forEach {
            analyticsManager.sendEvent(
                it.identifier,
                it.name,
                it.toMap()
            )
        }
    }

    /**
     * The size is the string's UTF-8 byte count divided by 1024, rounded to two decimals. For
     * example, 3000 bytes gives 2.9296875, which is formatted as "2.93" and parsed back to 2.93.
     */
    private fun String.getStringSizeInKB(): Double {
        val kiloBytes = ByteArrayOutputStream().use { out ->
            out.write(this.toByteArray())
            out.size() / 1024.0
        }
        // Fixed locale so the formatted value always parses back as a double
        val con = "%.2f".format(Locale.US, kiloBytes)
        return con.toDouble()
    }
}
