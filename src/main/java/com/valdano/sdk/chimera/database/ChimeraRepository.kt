/*
 * Serves config values for a list of keys, either by downloading them through ChimeraDownloader or
 * by reading them from the DAO cache. During construction, its collaborators are field-injected
 * from a component built with the same SdkConfig, so they are ready once the constructor returns.
 */
package com.valdano.sdk.chimera.database

import com.valdano.network.external.datarequest.PriorityLevel
import com.valdano.sdk.chimera.ChimeraDownloader
import com.valdano.sdk.chimera.ChimeraNetworkDownloader
import com.valdano.sdk.chimera.dependency.ChimeraApiDependencyComponent
import com.valdano.sdk.chimera.internal.SdkConfig
import com.valdano.sdk.chimera.processor.ChimeraDiffCalculator
import com.valdano.sdk.chimera.vault.entity.ChimeraKeyValue
import com.valdano.sdk.chimera.vault.models.ChimeraKeySuccessResponse
import com.valdano.sdk.chimera.vault.models.ChimeraUseCaseSuccessResponse

import java.util.ArrayList
import java.util.HashSet
import javax.inject.Inject

class ChimeraRepository(private val sdkConfig: SdkConfig) {

    @Inject
    internal lateinit var chimeraDownloader: ChimeraDownloader

    @Inject
    internal lateinit var chimeraScheduler: ChimeraNetworkDownloader

    @Inject
    internal lateinit var diffCalculator: ChimeraDiffCalculator

    init {
        // Injection runs in init, so the lateinit fields are set before any method can be called,
        // and any exception from injection escapes the constructor.
        ChimeraApiDependencyComponent.Initializer.init(sdkConfig).inject(this)
    }

    suspend fun performDownloadForTasks(
        keysToDownload: ArrayList<String>,
        jobPriorityLevel: PriorityLevel,
    ): ChimeraUseCaseSuccessResponse {
        // Passes the injected downloader, diff calculator and network downloader together with the
        // SdkConfig dependencies, and returns downloadTask's result unchanged.
        return chimeraDownloader.downloadTask(
            keysToDownload = keysToDownload,
            provideGson = sdkConfig.gson,
            context = sdkConfig.context,
            coreConfig = sdkConfig.coreConfig,
            jobPriorityLevel = jobPriorityLevel,
            chimeraDao =
            sdkConfig.chimeraDao,
            diffCalculator = diffCalculator,
            chimeraNetworkDownloader = chimeraScheduler,
            networkRequestBuilder = sdkConfig.networkRequestMaker,
        )
    }

    fun getChimeraCachedResponseForKeys(keysToRetrieveFromCache: ArrayList<String>): ChimeraUseCaseSuccessResponse {
        // The set starts with every requested key, and each cached row removes its key, so the
        // keys left over are the cache misses. Example: keys [a, b, c] with rows for a and c give
        // successes a and c and errors [b].
        val isNewKeySet = HashSet(keysToRetrieveFromCache)
        val responseList: List<ChimeraKeyValue> =
            sdkConfig.chimeraDao.getResponseForKeys(keysToRetrieveFromCache)
        val successList = ArrayList<ChimeraKeySuccessResponse>()
        responseList.forEach {
            isNewKeySet.remove(it.keyId)
            successList.add(ChimeraKeySuccessResponse(it.keyId, it.response))
        }
        // Keys with no cached entry
        val errorList = ArrayList<String>()
        isNewKeySet.forEach {
            errorList.add(it)
        }
        return ChimeraUseCaseSuccessResponse(successList, errorList)
    }

}
