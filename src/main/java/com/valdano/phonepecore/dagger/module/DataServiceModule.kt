/*
 * Gives Dagger a singleton RequestManager whose OkHttp configuration is built from a pinned-host
 * map, three interceptor lists, and callbacks for certificate-transparency results and errors. The
 * analytics manager, Gson, header contract and request generator all come from CoreSingletonModule
 * for the application context. CT outcomes go to onCTResult. It first calls the overridable
 * updateCertResult. It then sends a latency event when CTData is present, and reports a failure to
 * Crashlytics and analytics when a throwable is present.
 */
package com.valdano.phonepecore.dagger.module

import android.content.Context
import android.util.Log
import androidx.core.util.Consumer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.network.service.interceptor.header.HeadersRequestInterceptor
import com.valdano.ncore.network.service.interceptor.token.TokenValidationInterceptor
import com.valdano.ncore.network.util.NetworkPrefConstants
import com.valdano.network.base.devlib.BaseUrlChangeInterceptor
import com.valdano.network.base.devlib.PBDevNetworkInterceptor
import com.valdano.network.base.rest.interceptor.RequestGzipInterceptor
import com.valdano.network.base.rest.interceptor.RestNetworkInterceptor
import com.valdano.network.base.rest.interceptor.TimeoutInterceptor
import com.valdano.network.external.datarequest.CommonHeaderContract
import com.valdano.network.external.injection.module.NetworkInterceptorModule
import com.valdano.network.external.rest.OkHttpClientConfiguration
import com.valdano.network.external.rest.RestRequestGeneratorContract
import com.valdano.network.external.rest.interceptors.BaseNetworkInterceptor
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticInfo
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract
import com.valdano.networkclient.RequestManager
import com.pp.certificatetransparency.CTData
import dagger.Module
import dagger.Provides
import java.util.UUID
import javax.inject.Singleton
import okhttp3.Interceptor

@Module
open class DataServiceModule(context: Context) {

    private val TAG = "DataServiceModule"
    /**
     * Only the application context is kept, so the module never holds the Activity or Service that
     * was passed in.
     */
    private val context: Context = context.applicationContext

    @Provides
    @Singleton
    internal fun provideRequestManager(): RequestManager {
        // The same config instance is shared by TimeoutInterceptor and RequestManager below.
        val networkConfig =
            NetworkInterceptorModule.getInstance(context).providerNetworkConfig()
        // The pins apply only to the base host from NetworkPrefConstants; the map below holds this
        // single entry.
        val ctPinnedHost = NetworkPrefConstants.getBaseHost()
        val ctPinnedValues = arrayOf(
            "sha256/47DEQpj8HBSa+/TImW+5JCeuQeRkm5NMpJWZG3hSuFU=",
            "sha256/9Bwm9kIBsrAcvjMPTDjBzKtSD8OnnsGZPwlTJDMKteA=",
            "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=",
            "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA="
        )

        val ctPinnedHostAndValues = mutableMapOf(ctPinnedHost to ctPinnedValues)
        // The list keeps insertion order: base URL change, headers, then request gzip.
        val networkInterceptors = ArrayList<Interceptor>().apply {
            add(BaseUrlChangeInterceptor.get())
            add(HeadersRequestInterceptor(context, provideNetworkAnalyticsManagerContract()))
            // The compression flag is read from a second providerNetworkConfig() call, not from
            // networkConfig above.
            add(
                RequestGzipInterceptor(
                    NetworkInterceptorModule.getInstance(context)
                        .providerNetworkConfig().isRequestCompressionEnabled,
                    provideNetworkAnalyticsManagerContract()
                )
            )
        }
        val legacyInterceptors = arrayListOf<BaseNetworkInterceptor>(
            PBDevNetworkInterceptor.get(context),
            TimeoutInterceptor(provideNetworkAnalyticsManagerContract(), networkConfig),
            TokenValidationInterceptor(context, provideNetworkAnalyticsManagerContract()),
        )
        val restNetworkInterceptors: ArrayList<RestNetworkInterceptor> = arrayListOf(
            RestNetworkInterceptor(
                provideNetworkAnalyticsManagerContract()
            )
        )
        // onCTResult and the Consumer-wrapped crashlyticsLogger are the callbacks that let the
        // configuration report CT results and exceptions back to this module.
        val okHttpClientConfiguration = OkHttpClientConfiguration(
            ctPinnedHostAndValues,
            networkInterceptors,
            legacyInterceptors,
            restNetworkInterceptors,
            this::onCTResult,
            Consumer<Exception>(this::crashlyticsLogger),
            1,
            2,
            1
        )
        // Collaborators are fetched through CoreSingletonModule.getInstance on each provide call,
        // not injected as constructor parameters.
        return RequestManager(
            context,
            provideNetworkAnalyticsManagerContract(),
            provideCommonHeaderContract(),
            provideGson(),
            providesRestRequestGenerator(),
            okHttpClientConfiguration,
            networkConfig,
        )
    }

    private fun crashlyticsLogger(throwable: Exception) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    /**
     * Both branches can run: with non-null ctData and non-null throwable, a CT_TIME event and a
     * CT_FAIL event are both sent.
     */
    private fun onCTResult(
        ctValue: Int, ctData: CTData?,
        throwable: Throwable?
    ) {
        // Subclass tracking runs before any logging or analytics.
        updateCertResult(ctValue, ctData, throwable)
        ctData?.let {
            sendCTLatencyEvent(it.host, ctValue, it)
        }
        throwable?.let {
            logCTFailEvent(it, ctData?.host, ctValue)
        }
    }

    // No-op by default; subclasses may override to track certificate transparency results.
    @Synchronized
    open fun updateCertResult(ctValue: Int, ctData: CTData?, throwable: Throwable?) {

    }

    /**
     * If building the map or NetworkAnalyticInfo throws, info stays null and the event is still
     * sent with null info.
     */
    private fun sendCTLatencyEvent(
        host: String?,
        ctValue: Int,
        ctData: CTData
    ) {
        var info: NetworkAnalyticInfo? = null
        try {
            val data: HashMap<String, Any?> = HashMap()
            data["log"] = ctData.logMsg
            data["latency"] = ctData.latency
            data["latencyType"] = ctData.latencyType
            data["host"] = host
            data["ct_value"] = ctValue
            // A fresh random UUID is used as the id for each event.
            info =
                NetworkAnalyticInfo(UUID.randomUUID().toString(), data)
        } catch (ignored: Exception) {
        }
        Log.v(
            TAG, "LATENCY: " + ctData.latency
                    + " LATENCY_TYPE: " + ctData.latencyType
        )
        provideNetworkAnalyticsManagerContract().sendNetworkEvent(
            "NETWORK_CALL",
            "CT_TIME",
            info,
            false
        )
    }

    /**
     * Records a wrapping Throwable whose message joins the CT value, host and original message,
     * and keeps the original as the cause. For example, ctValue 3, a null host and message "x"
     * give "ct_value 3 | host null | x".
     */
    private fun logCTFailEvent(
        throwable: Throwable,
        host: String?,
        ctValue: Int
    ) {
        Log.v(
            TAG,
            "onCTResult : $ctValue host : $host error : ${throwable.message}"
        )
        FirebaseCrashlytics.getInstance()
            .recordException(Throwable("ct_value $ctValue | host $host | ${throwable.message}",
                throwable))
        // As in sendCTLatencyEvent, a failure while building info leaves it null, but the event is
        // still sent.
        var info: NetworkAnalyticInfo? = null
        try {
            val data: HashMap<String, Any?> = HashMap()
            data["exception"] = throwable
            data["host"] = host
            data["ct_value"] = ctValue
            info =
                NetworkAnalyticInfo(UUID.randomUUID().toString(), data)
        } catch (ignored: Exception) {
        }
        // This event passes true as the last argument, while the latency event passes false.
        provideNetworkAnalyticsManagerContract().sendNetworkEvent(
            "NETWORK_SECURITY",
            "CT_FAIL",
            info,
            true
        )
    }

    /**
     * This provider is unscoped, so every injection repeats the CoreSingletonModule lookup.
     */
    @Provides
    fun providesRestRequestGenerator(): RestRequestGeneratorContract = CoreSingletonModule.getInstance(context).providesRestRequestGeneratorContract()

    private fun provideGson(): Gson {
        return CoreSingletonModule.getInstance(context).provideGson()
    }

    @Provides
    internal fun provideNetworkAnalyticsManagerContract(): NetworkAnalyticMangerContract {
        return CoreSingletonModule.getInstance(context)
            .provideNetworkAnalyticsManagerContract()
    }

    @Provides
    internal fun provideCommonHeaderContract(): CommonHeaderContract {
        return CoreSingletonModule.getInstance(context).provideCommonHeaderContract()
    }

}
