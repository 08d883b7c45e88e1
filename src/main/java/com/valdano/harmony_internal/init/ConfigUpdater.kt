/*
 * Fetches configuration for the given use case identifiers from MMSService and returns its
 * response unchanged, including null.
 */
package com.valdano.harmony_internal.init

import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCaseIdentifier
import com.valdano.harmony_internal.mms.MMSService

internal object ConfigUpdater {
    suspend fun updateConfig(useCaseIds: List<UseCaseIdentifier>): HarmonyResponse? {
        return MMSService.fetchUseCaseConfigFromMMS(useCaseIds)
    }
}
