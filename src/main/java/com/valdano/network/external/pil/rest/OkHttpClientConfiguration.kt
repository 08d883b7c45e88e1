/*
 * Groups the settings for building OkHttp clients: certificate pins per host pattern, three
 * interceptor lists, a certificate-transparency result callback, an exception logger and
 * idle-connection limits per call priority.
 */
package com.valdano.network.external.pil.rest

import androidx.core.util.Consumer

import com.valdano.network.external.pil.rest.interceptors.BaseNetworkInterceptor
import com.pp.certificatetransparency.CTData

import okhttp3.Interceptor

/**
 * As a data class, its equals compares the pin arrays by reference, not content.
 */
data class OkHttpClientConfiguration(
    val patternToPins: Map<String, Array<String>>,
    val preInterceptors: List<Interceptor>,
    val postInterceptors: List<BaseNetworkInterceptor>,
    val networkInterceptors: List<Interceptor>,
    val ctResult: (Int, CTData?, Throwable?) -> Unit,
    val crashlyticsLogger: Consumer<Exception>,
    val maxIdleConnectionsForHighPriorityCalls:Int,
    val maxIdleConnectionsForNormalPriorityCalls:Int,
    val maxIdleConnectionsForLowPriorityCalls:Int
)
