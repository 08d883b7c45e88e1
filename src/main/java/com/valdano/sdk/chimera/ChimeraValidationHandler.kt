/*
 * Checks the arguments of a key download before handing it to the job handler. The when tests its
 * conditions top to bottom, so an empty key list is reported before a bad retry count, and a bad
 * retry count before a bad priority. Only when all checks pass does the job handler run, and its
 * result is returned.
 */
package com.valdano.sdk.chimera

import com.valdano.network.external.datarequest.PriorityLevel
import com.valdano.sdk.chimera.exception.ChimeraNoKeyFoundException
import com.valdano.sdk.chimera.exception.InvalidJobPriorityException
import com.valdano.sdk.chimera.exception.RetryValueNotSupportedException
import com.valdano.sdk.chimera.vault.constants.ChimeraRetryStrategy
import com.valdano.sdk.chimera.vault.models.ChimeraUseCaseSuccessResponse

class ChimeraValidationHandler(
    private val chimeraTaskHandler: ChimeraJobHandler
) {

    suspend fun registerTaskAndProceed(
        keysToDownload: ArrayList<String>,
        cachingStrategy: String,
        retryCount: Int,
        jobPriorityLevel: PriorityLevel,
        serverFromCacheOnFailure: Boolean,
        shouldServeFromCache: Boolean
    ): ChimeraUseCaseSuccessResponse {


        when {
            keysToDownload.size < 1 -> {
                throw ChimeraNoKeyFoundException()
            }


            // Allowed retries run from 0 up to the THRICE strategy's retryCount inclusive, so -1
            // is rejected here.
            retryCount > ChimeraRetryStrategy.THRICE.retryCount || retryCount < 0 -> {
                throw RetryValueNotSupportedException()
            }

            // The priority value must lie between the LOW and HIGH values, inclusive at both ends.
            jobPriorityLevel.value < PriorityLevel.PRIORITY_TYPE_LOW.value || jobPriorityLevel.value > PriorityLevel.PRIORITY_TYPE_HIGH.value -> {
                throw InvalidJobPriorityException()
            }
            else -> {
                // The result is asserted non-null, so callers receive either a response or an
                // exception, never null.
                return chimeraTaskHandler.beginWithTaskProcessing(
                    keysToDownload,
                    retryCount,
                    jobPriorityLevel,
                    serverFromCacheOnFailure,
                    shouldServeFromCache
                )!!
            }
        }
    }

    companion object {
    }
}
