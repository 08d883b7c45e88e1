/*
 * Resolves a config task's keys from a source chosen by its download strategy. OFFLINE reads a
 * prebundled asset. ONLINE queries the Chimera API with the task's keys and its caching, retry and
 * priority settings. In either case the raw success response and the strategy go through the
 * response transformer, and any other strategy string throws InvalidKeyException.
 */
package com.valdano.sdk.configmanager

import com.valdano.sdk.chimera.ChimeraApi
import com.valdano.sdk.chimera.vault.models.ChimeraUseCaseSuccessResponse
import com.valdano.sdk.configmanager.models.ConfigUseCaseResponse

import java.security.InvalidKeyException

class ConfigRepository(val responseTransformer: ResponseTransformer,
                       val chimeraApi: ChimeraApi,
                       val offlineRepository: OfflineRepository) {
    suspend fun resolveKeyFromSources(configTask: ConfigTask): ConfigUseCaseResponse? {
        when (configTask.downloadStrategy) {
            "OFFLINE" -> {
                val chimeraUseCaseSuccessResponse: ChimeraUseCaseSuccessResponse =
                    offlineRepository.resolveKeyFromPrebundledAsset(configTask)
                return responseTransformer.processUseCaseResponse(
                    chimeraUseCaseSuccesResponse = chimeraUseCaseSuccessResponse,
                    downloadStrategy = configTask.downloadStrategy
                )
            }
            "ONLINE" -> {
                // The !! turns a null result from the Chimera API into a NullPointerException
                // instead of passing null to the transformer.
                val chimeraUseCaseSuccessResponse: ChimeraUseCaseSuccessResponse = chimeraApi.resolveKeyFromChimera(
                    keysArray = configTask.keys,
                    cachingStrategy = configTask.cachingStrategy,
                    retryCount = configTask.retryCount,
                    jobPriorityLevel = configTask.priorityLevel
                )!!
                return responseTransformer.processUseCaseResponse(
                    chimeraUseCaseSuccesResponse = chimeraUseCaseSuccessResponse,
                    downloadStrategy = configTask.downloadStrategy
                )
            }
            else -> {
                // Matching is exact and case-sensitive, so for example "online" lands here.
                throw InvalidKeyException("CONFIG DONWLOAD STRATEGY IS INCORRECT")
            }
        }

    }

}
