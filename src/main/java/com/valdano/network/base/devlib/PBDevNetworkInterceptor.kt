package com.valdano.network.base.devlib

import android.content.Context
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.network.external.rest.interceptors.BaseNetworkInterceptor
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The developer tools' network inspector in the legacy interceptor chain. No inspector is attached
 * in this app, so every request goes on unchanged.
 */
class PBDevNetworkInterceptor private constructor(
    networkAnalyticMangerContract: NetworkAnalyticMangerContract
) : BaseNetworkInterceptor(networkAnalyticMangerContract) {

    override val name: String
        get() = "PBDevNetworkInterceptor"

    override fun ppIntercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }

    companion object {
        @JvmStatic
        fun get(context: Context): PBDevNetworkInterceptor = PBDevNetworkInterceptor(
            CoreSingletonModule.getInstance(context).provideNetworkAnalyticsManagerContract()
        )
    }
}
