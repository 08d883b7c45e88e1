/*
 * Provides factory methods for core dependencies: a new metadata helper on every call, the Gson
 * built by GsonProvider, a liveness executor and the Guardian instance.
 */
package com.valdano.pv.core.hilt

import com.google.gson.Gson
import com.valdano.guardian.sdk.Guardian
import com.valdano.pv.core.network.GsonProvider
import com.valdano.pv.core.repository.PVCoreRepositoryMetaDataHelper
import com.valdano.pv.liveness.edgeExecutor.PVEdgeUsecaseExecutor
import com.valdano.pv.liveness.edgeExecutor.PVEdgeUsecaseExecutorImpl

class PVCoreModule {

    fun provideRepositoryMetaDataHelper(): PVCoreRepositoryMetaDataHelper = PVCoreRepositoryMetaDataHelper()

    fun provideGson(): Gson = GsonProvider.provideGson()

    /**
     * No constructor is called here, so every call returns the same instance referenced by
     * PVEdgeUsecaseExecutorImpl.
     */
    fun provideLivenessExecutor() : PVEdgeUsecaseExecutor = PVEdgeUsecaseExecutorImpl

    fun provideGuardian() : Guardian = Guardian.getInstance()
}
