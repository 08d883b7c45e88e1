/*
 * Builder that collects optional interceptors and then registers a DataService for an alias. Each
 * configuration method either creates one interceptor or stores a given one, and returns this for
 * chaining. The created interceptors draw the shared context from the service configuration.
 * buildInterceptorPipeline gathers whichever interceptors are set, in a fixed order, and hands
 * PhonePeCache.getOrCreate a factory that builds the DataService from them plus the logger
 * interceptor. Configure first and build last, since the list is read at build time.
 */
package com.valdano.network.pil.interceptors

import com.valdano.cache.PhonePeCache
import com.valdano.network.base.pil.DataServiceInterceptor
import com.valdano.network.pil.DataService
import com.valdano.network.pil.interceptors.encryption.CoreRequestEncryptionInterceptor
import com.valdano.network.pil.interceptors.encryption.ICoreRequestEncryptionInterceptorConfiguration
import com.valdano.network.pil.interceptors.mailbox.MailboxInterceptorConfiguration
import com.valdano.network.pil.interceptors.mailbox.MailboxInterceptorKotlin
import com.valdano.network.pil.interceptors.token.ITokenInterceptorConfiguration
import com.valdano.network.pil.interceptors.token.TokenInterceptor

class PhonePeInterceptorsInitializer(private val interceptorConfiguration: IServiceInterceptorConfiguration) {
    private var coreRequestEncryptionInterceptor: CoreRequestEncryptionInterceptor? = null
    private var dataRequestInterceptor: DataServiceInterceptor? =null
    private var mailBoxInterceptor: MailboxInterceptorKotlin? = null
    private var networkEventLoggerInterceptor: DataServiceInterceptor? = null
    private var tokenInterceptor: TokenInterceptor? = null

    /**
     * The encryption interceptor takes the context, analytics callback and Gson from the shared
     * configuration, and its keystore repository from its own configuration.
     */
    fun coreRequestEncryptionInterceptor(coreRequestEncryptionInterceptorConfiguration: ICoreRequestEncryptionInterceptorConfiguration) = this.apply {
        coreRequestEncryptionInterceptor = CoreRequestEncryptionInterceptor(
            interceptorConfiguration.applicationContext, interceptorConfiguration.knAnalyticsManager,
            coreRequestEncryptionInterceptorConfiguration, interceptorConfiguration.gson, coreRequestEncryptionInterceptorConfiguration.getKeystoreRepository()
        )
    }

    fun tokenInterceptor(tokenInterceptorConfiguration: ITokenInterceptorConfiguration) = this.apply {
        tokenInterceptor = TokenInterceptor(
            interceptorConfiguration.applicationContext, tokenInterceptorConfiguration
        )
    }

    fun mailboxInterceptor(mailboxInterceptorConfiguration: MailboxInterceptorConfiguration) = this.apply {
        mailBoxInterceptor = MailboxInterceptorKotlin(mailboxInterceptorConfiguration, interceptorConfiguration.applicationContext)
    }

    /**
     * Stored as given rather than built. The build step casts it to non-null, so this must be
     * called before buildInterceptorPipeline, or the factory throws NullPointerException when it
     * runs.
     */
    fun networkEventLoggerInterceptor(networkEventLoggerInterceptor: DataServiceInterceptor) = this.apply {
        this.networkEventLoggerInterceptor = networkEventLoggerInterceptor
    }

    /**
     * Calling this again for the same alias hands the cache a new factory, but whether that
     * factory runs is up to PhonePeCache.
     */
    fun buildInterceptorPipeline(dataServiceAlias: Int) {
        val interceptor: MutableList<DataServiceInterceptor> = mutableListOf()

        // The order of these adds is the order given to DataService: data request, encryption,
        // token, then mailbox. Unset interceptors are skipped, so with none configured the list is
        // empty.
        dataRequestInterceptor?.let { interceptor.add(it) }
        coreRequestEncryptionInterceptor?.let { interceptor.add(it) }
        tokenInterceptor?.let { interceptor.add(it) }
        mailBoxInterceptor?.let { interceptor.add(it) }

        // The list and logger are used only when the cache invokes this factory, which builds the
        // DataService with DataService.getInstance.
        PhonePeCache.getOrCreate(dataServiceAlias) {
            return@getOrCreate DataService.getInstance(
                interceptorConfiguration.applicationContext,
                interceptorConfiguration,
                interceptor,
                networkEventLoggerInterceptor as DataServiceInterceptor
            )
        }
    }
}
