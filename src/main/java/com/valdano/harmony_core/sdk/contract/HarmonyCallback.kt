package com.valdano.harmony_core.sdk.contract

import com.valdano.harmony_core.sdk.data.model.HarmonyResponse

/**
 * Receives the response of a use case run started with executeUseCaseSync.
 */
fun interface HarmonyCallback {
    fun onResponseReceived(harmonyResponse: HarmonyResponse)
}
