/*
 * Downloads keys through the repository with retries, and can answer from cache first or fall back
 * to it for keys that still fail. The public entry returns a fully successful cached result at
 * once and starts a network refresh in the background; otherwise it waits for the private loop.
 * That loop retries only the failed keys and merges successes across attempts. It then reports the
 * network result to analytics and, when asked, patches the remaining failures from cache.
 */
package com.valdano.sdk.chimera

import com.valdano.network.external.datarequest.PriorityLevel
import com.valdano.sdk.chimera.contracts.ChimeraAnalyticsManager
import com.valdano.sdk.chimera.database.ChimeraRepository
import com.valdano.sdk.chimera.vault.models.ChimeraUseCaseSuccessResponse
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch

class ChimeraJobHandler(
  private val chimeraRepository: ChimeraRepository,
  private val analyticsManagerContract: ChimeraAnalyticsManager
) {

  suspend fun beginWithTaskProcessing(
    keysToDownloadforJob: ArrayList<String>,
    retryCountForJob: Int,
    jobPriorityLevel: PriorityLevel,
    shouldServeFromCacheOnFailure: Boolean,
    shouldServeFromCache: Boolean
  ): ChimeraUseCaseSuccessResponse? {
    if (shouldServeFromCache) {
      val cacheData = chimeraRepository.getChimeraCachedResponseForKeys(keysToDownloadforJob)
      // The cache shortcut is taken only when no key failed and at least one succeeded, and the
      // result of the background refresh is not returned to the caller.
      if (cacheData?.chimeraKeyFailureResponse.isNullOrEmpty() && cacheData?.chimeraKeySuccessResponse?.isNotEmpty() == true) {
        TaskManager.taskIO.launch {
          beginWithTaskProcessing(
            keysToDownloadforJob,
            retryCountForJob,
            jobPriorityLevel,
            shouldServeFromCacheOnFailure
          )
        }
        return cacheData
      }
    }
    return beginWithTaskProcessing(
      keysToDownloadforJob,
      retryCountForJob,
      jobPriorityLevel,
      shouldServeFromCacheOnFailure
    )
  }

  private suspend fun beginWithTaskProcessing(
    keysToDownloadforJob: ArrayList<String>,
    retryCountForJob: Int,
    jobPriorityLevel: PriorityLevel,
    shouldServeFromCacheOnFailure: Boolean
  ): ChimeraUseCaseSuccessResponse {
    var retryCommandForAPI = retryCountForJob
    var downloadJob: ChimeraUseCaseSuccessResponse? = null
    var keysForDownload = keysToDownloadforJob
    val jobPriority = jobPriorityLevel
    // The counter allows retryCount + 1 attempts: with 2, attempts run at 2, 1 and 0, and the loop
    // stops at -1 or once no key fails. downloadJob is set only inside the loop, so at least one
    // pass must run.
    while (keysForDownload.isNotEmpty() && retryCommandForAPI > -1) {
      val attemptResponse =
        chimeraRepository.performDownloadForTasks(keysForDownload, jobPriority)
      // Successes from earlier attempts carry over into the latest response.
      downloadJob?.let { attemptResponse.chimeraKeySuccessResponse.addAll(it.chimeraKeySuccessResponse) }
      downloadJob = attemptResponse
      keysForDownload = checkWhichKeysHaveFailed(downloadJob)
      retryCommandForAPI--
    }
    // Analytics sees the network result before any cache data is merged in.
    analyticsManagerContract.onConfigFetchedFromServer(downloadJob)
    if (shouldServeFromCacheOnFailure && downloadJob!!.chimeraKeyFailureResponse.size > 0) {
      val cacheResponse =
        chimeraRepository.getChimeraCachedResponseForKeys(downloadJob.chimeraKeyFailureResponse)
      downloadJob.chimeraKeySuccessResponse.addAll(cacheResponse.chimeraKeySuccessResponse)
      // The failure list is replaced by the keys the cache could not serve either.
      downloadJob.chimeraKeyFailureResponse.clear()
      downloadJob.chimeraKeyFailureResponse.addAll(cacheResponse.chimeraKeyFailureResponse)
      analyticsManagerContract.onConfigFetchedFromCache(cacheResponse)
    }
    return downloadJob!!
  }


  /**
   * Returns the response's own failure list rather than a copy, so the next attempt works on that
   * same list object.
   */
  private fun checkWhichKeysHaveFailed(
    chimeraUseCaseSuccesResponse: ChimeraUseCaseSuccessResponse
  ): ArrayList<String> {
    return chimeraUseCaseSuccesResponse.chimeraKeyFailureResponse
  }
}
