/*
 * Passes the injected interceptor configurations to a PhonePeInterceptorsInitializer and builds
 * its pipeline.
 */
package com.valdano.pv.core

import com.valdano.network.pil.interceptors.IServiceInterceptorConfiguration
import com.valdano.network.pil.interceptors.PhonePeInterceptorsInitializer
import com.valdano.network.pil.interceptors.encryption.ICoreRequestEncryptionInterceptorConfiguration
import com.valdano.network.pil.interceptors.mailbox.MailboxInterceptorConfiguration
import com.valdano.network.pil.interceptors.token.ITokenInterceptorConfiguration
import com.valdano.pv.core.interceptor.events.PVNetworkEventLoggerInterceptor

/**
 * Holds the four configurations, which come from the Hilt graph through PVInitializations' entry
 * point, until initialize uses them.
 */
internal class PVPhonePeInterceptorInitializer(
    private val serviceConfiguration: IServiceInterceptorConfiguration,
    private val coreRequestEncryptionConfig: ICoreRequestEncryptionInterceptorConfiguration,
    private val tokenInterceptorConfiguration: ITokenInterceptorConfiguration,
    private val mailboxInterceptorConfiguration: MailboxInterceptorConfiguration
) {

    fun initialize() {
        // The builder is chained in a fixed order: request encryption, token, network event
        // logging with a new PVNetworkEventLoggerInterceptor, then mailbox.
        // buildInterceptorPipeline is called last, with a dataServiceAlias of 10. A new
        // initializer chain is started on every initialize call.
        PhonePeInterceptorsInitializer(interceptorConfiguration = serviceConfiguration)
            .coreRequestEncryptionInterceptor(
                coreRequestEncryptionInterceptorConfiguration = coreRequestEncryptionConfig,
            ).tokenInterceptor(tokenInterceptorConfiguration = tokenInterceptorConfiguration)
            .networkEventLoggerInterceptor(PVNetworkEventLoggerInterceptor())
            .mailboxInterceptor(mailboxInterceptorConfiguration = mailboxInterceptorConfiguration)
            .buildInterceptorPipeline(dataServiceAlias = 10)
    }
}
