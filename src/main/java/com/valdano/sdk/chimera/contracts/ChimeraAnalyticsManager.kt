/*
 * Receives config results, with one callback for cache reads and one for server fetches, and both
 * accept null.
 */
package com.valdano.sdk.chimera.contracts

import com.valdano.sdk.chimera.vault.models.ChimeraUseCaseSuccessResponse

interface ChimeraAnalyticsManager {
    suspend fun onConfigFetchedFromCache(chimeraUseCaseSuccessResponse: ChimeraUseCaseSuccessResponse?)
    suspend fun onConfigFetchedFromServer(chimeraUseCaseSuccessResponse: ChimeraUseCaseSuccessResponse?)

}
