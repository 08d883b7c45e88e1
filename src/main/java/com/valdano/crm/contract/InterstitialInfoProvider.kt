package com.valdano.crm.contract

import com.valdano.crm.contract.model.InterstitialPriorityModel
import com.valdano.crm.contract.model.InterstitialRateLimitingModel

/**
 * Both models come from suspending calls and may be null, so callers need a fallback.
 */
interface InterstitialInfoProvider {

    /**
     * Returns the model used to prioritise interstitials
     */
    suspend fun getPriorityModel(): InterstitialPriorityModel?

    /**
     * Returns the model with the values required to perform rate limiting
     */
    suspend fun getRateLimitingModel(): InterstitialRateLimitingModel?
}
