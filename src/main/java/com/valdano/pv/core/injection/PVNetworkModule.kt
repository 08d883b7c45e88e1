/*
 * Builds the network pieces this module needs: a legacy request processor, a request manager, a
 * synchronised request pipeline and an auth repository. The factories keep no state between calls,
 * and callers supply every dependency. The request manager takes its HTTP settings from the
 * configuration provider at the time it is built.
 */
package com.valdano.pv.core.injection

import android.content.Context
import com.google.gson.Gson
import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.base.pil.datarequest.DataRequestProcessor
import com.valdano.network.external.pil.datarequest.CommonHeaderContract
import com.valdano.network.external.pil.rest.RestRequestGeneratorContract
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticMangerContract
import com.valdano.network.pil.interceptors.IRequestManager
import com.valdano.network.pil.interceptors.token.SynchronisedPipeline
import com.valdano.pv.core.config.PVNetworkConfig
import com.valdano.pv.core.manager.PVRequestManager
import com.valdano.pv.core.processor.PVLegacyRequestProcessor
import com.valdano.pv.core.provider.PVOkHttpConfigurationProvider
import com.valdano.pv.core.repository.authentication.IPVAuthRepository
import com.valdano.pv.core.repository.authentication.PVAuthRepository
import com.valdano.pv.core.repository.authentication.PVAuthRepositoryImpl

internal interface PVNetworkModule {

    companion object {

        /**
         * Returns a new processor on every call, so callers never share one.
         */
        fun providePVLegacyDataRequestProcessor(): DataRequestProcessor {
            return PVLegacyRequestProcessor()
        }

        fun providePVRequestManager(
            appContext: Context,
            gson: Gson,
            commonHeaderContract: CommonHeaderContract,
            restRequestGenerator: RestRequestGeneratorContract,
            networkAnalyticContract: NetworkAnalyticMangerContract,
            httpConfigurationProvider: PVOkHttpConfigurationProvider,
        ): IRequestManager {
            // Arguments are positional and listed in a different order from this function's
            // parameters, so reordering the constructor's parameters would silently swap values of
            // the same type. restRequestGenerator fills two consecutive parameters, so both get
            // the same instance, and provide() runs once for each manager built.
            return PVRequestManager(
                appContext,
                networkAnalyticContract,
                commonHeaderContract,
                gson,
                restRequestGenerator,
                restRequestGenerator,
                httpConfigurationProvider.provide()
            )
        }

        /**
         * Each call creates a separate, empty pipeline, so requests are only synchronised among
         * users of the same instance.
         */
        fun providePVSynchronizedPipeline(): SynchronisedPipeline<DataRequest> {
            return SynchronisedPipeline()
        }

        fun providesPVAuthRepository(
            networkConfig: PVNetworkConfig,
            pvAuthRepository: PVAuthRepository
        ): IPVAuthRepository {
            // Named arguments bind the config and the given repository to the wrapper. Nothing
            // here checks or copies them.
            return PVAuthRepositoryImpl(
                networkConfig = networkConfig,
                authRepository = pvAuthRepository
            )
        }
    }

}
