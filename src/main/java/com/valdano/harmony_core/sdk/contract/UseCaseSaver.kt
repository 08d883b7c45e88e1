package com.valdano.harmony_core.sdk.contract

import com.valdano.harmony_core.sdk.data.model.HarmonyResponse

/**
 * Stores the use cases that a config update fetched, answering how that went.
 */
interface UseCaseSaver {
    suspend fun saveUseCase(useCases: HarmonyResponse): HarmonyResponse
}
