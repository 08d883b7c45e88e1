/*
 * Builds the OkHttp client configuration for the PV network stack. It pins certificates for the PV
 * host, adds a common-header interceptor as the only pre-interceptor, leaves network and post
 * interceptors empty, and applies the shared idle-connection limits for each call priority. The
 * header holder is created once per provider and reused by every configuration that provide()
 * returns, while a new interceptor is built on each call. Certificate transparency results and
 * reported exceptions go to local methods that only log them.
 */
package com.valdano.pv.core.provider

import android.content.Context
import com.valdano.network.base.pil.NetworkCommonConstantConfig
import com.valdano.network.base.pil.rest.interceptor.CommonHeaderInterceptor
import com.valdano.network.external.pil.datarequest.CommonHeaderContract
import com.valdano.network.external.pil.rest.OkHttpClientConfiguration
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticMangerContract
import com.valdano.pv.core.constants.PVNetworkConstants
import com.valdano.pv.core.dataProvider.PVDataProvider
import com.valdano.pv.core.logger.PVNetworkLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import com.pp.certificatetransparency.CTData

internal class PVOkHttpConfigurationProvider(
  private val context: Context,
  private val commonHeaderContract: CommonHeaderContract,
  private val dataProvider: PVDataProvider,
  private val networkAnalyticsManagerContract: NetworkAnalyticMangerContract,
) {

  /**
   * Lazy, so the logger factory is only used once a certificate transparency result actually
   * arrives.
   */
  private val logger: Logger by lazy { getLogger(PVNetworkLoggerFactory::class, { PVNetworkLoggerFactory() }) }

  private val headerHolder = PVHeaderHolder(context, dataProvider)

  fun provide(): OkHttpClientConfiguration {

    // Maps the single PV host name to its pinned certificate set.
    val sslCertMap = buildMap {
      put(PVNetworkConstants.Domain.PV_HOST_NAME, PVNetworkConstants.Domain.SSL_CERTS)
    }

    val commonHeaderInterceptor = CommonHeaderInterceptor(
      context,
      commonHeaderContract,
      networkAnalyticsManagerContract,
      headerHolder,
    )

    val interceptors = listOf(commonHeaderInterceptor)

    return OkHttpClientConfiguration(
      patternToPins = sslCertMap,
      preInterceptors = interceptors,
      networkInterceptors = emptyList(),
      postInterceptors = emptyList(),
      ctResult = this::onCTResult,
      crashlyticsLogger = this::crashlyticsLogger,
      maxIdleConnectionsForHighPriorityCalls = NetworkCommonConstantConfig.MAX_IDLE_CONNECTIONS_FOR_HIGH_PRIORITY_CALLS,
      maxIdleConnectionsForNormalPriorityCalls = NetworkCommonConstantConfig.MAX_IDLE_CONNECTIONS_FOR_NORMAL_PRIORITY_CALL,
      maxIdleConnectionsForLowPriorityCalls = NetworkCommonConstantConfig.MAX_IDLE_CONNECTIONS_FOR_LOW_PRIORITY_CALLS
    )
  }

  /**
   * Only logs the outcome; nothing here changes how the request proceeds.
   */
  private fun onCTResult(
    certificateAuthentic: Int,
    data: CTData?,
    error: Throwable?
  ) {
    logger.debug("DataServiceModule: certificateAuthentic $certificateAuthentic data $data error $error")
  }

  /**
   * Prints the stack trace to standard error and does nothing more.
   */
  private fun crashlyticsLogger(exception: Exception) {
    exception.printStackTrace()
  }
}
