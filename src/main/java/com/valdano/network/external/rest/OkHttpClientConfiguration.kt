/*
 * Bundles the inputs for building an OkHttp client: host patterns mapped to pin arrays, three
 * interceptor lists, a certificate-transparency result callback, an exception logger,
 * idle-connection limits for three call priorities, and a pinning switch that defaults to off.
 */
package com.valdano.network.external.rest

import androidx.core.util.Consumer

import com.valdano.network.external.rest.interceptors.BaseNetworkInterceptor
import com.pp.certificatetransparency.CTData

import okhttp3.Interceptor

data class OkHttpClientConfiguration(
    val patternToPins: Map<String, Array<String>>,
    val preInterceptors: List<Interceptor>,
    val postInterceptors: List<BaseNetworkInterceptor>,
    val networkInterceptors: List<Interceptor>,
    val ctResult: (Int, CTData?, Throwable?) -> Unit,
    val crashlyticsLogger: Consumer<Exception>,
    val maxIdleConnectionsForHighPriorityCalls: Int,
    val maxIdleConnectionsForNormalPriorityCalls: Int,
    val maxIdleConnectionsForLowPriorityCalls: Int,
    val disableSSLPinning: Boolean = false
)
