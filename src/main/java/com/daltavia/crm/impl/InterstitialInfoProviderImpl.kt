/*
 * Supplies the interstitial priority and rate-limiting models by parsing JSON strings from
 * CoreConfig with Gson, falling back to built-in defaults. Both getters take the same path. A null
 * or blank config returns the default at once. A parse failure is recorded in Crashlytics and also
 * yields the default. Otherwise the parsed model is returned.
 */
package com.daltavia.crm.impl

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.valdano.crm.contract.InterstitialInfoProvider
import com.valdano.crm.contract.model.InterstitialPriorityModel
import com.valdano.crm.contract.model.InterstitialRateLimitingItemModel
import com.valdano.crm.contract.model.InterstitialRateLimitingModel
import com.valdano.ncore.preference.CoreConfig

class InterstitialInfoProviderImpl(
    private val coreConfig: CoreConfig,
    private val gson: Gson
) : InterstitialInfoProvider {

    /**
     * Default ranking maps 1 to emergency, 2 to transactional and 3 to communication; it is lazy,
     * so it is only built the first time a fallback is needed.
     */
    private val defaultPriorityModel by lazy {
        InterstitialPriorityModel(
            hashMapOf(
                1 to listOf("emergency"),
                2 to listOf("transactional"),
                3 to listOf("communication"),
            )
        )
    }

    /**
     * Default limits leave every emergency field null, while transactional and communication share
     * the same values 2, 5 and 2.
     */
    private val defaultRateLimitingModel by lazy {
        InterstitialRateLimitingModel(
            null,
            listOf(
                InterstitialRateLimitingItemModel(
                    "emergency",
                    null,
                    null,
                    null,
                    null
                ),
                InterstitialRateLimitingItemModel(
                    "transactional",
                    2,
                    5,
                    2,
                    null
                ),
                InterstitialRateLimitingItemModel(
                    "communication",
                    2,
                    5,
                    2,
                    null
                )
            )
        )
    }

    override suspend fun getPriorityModel(): InterstitialPriorityModel? {
        val config = coreConfig.getInterstitialPriorityConfig()
        if (config.isNullOrBlank()) return defaultPriorityModel
        val model = runCatching {
            gson.fromJson(
                config,
                InterstitialPriorityModel::class.java
            )
        }.onFailure {
            val exception = Exception("Interstitial :: Priority Config Parse fail", it)
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
        // Gson returns null without throwing for a config such as the JSON literal null, and
        // getOrDefault then passes that null on instead of the default.
        return model.getOrDefault(defaultPriorityModel)
    }

    override suspend fun getRateLimitingModel(): InterstitialRateLimitingModel? {
        val config = coreConfig.getInterstitialRateLimitingConfig()
        if (config.isNullOrBlank()) return defaultRateLimitingModel
        val model = runCatching {
            gson.fromJson(
                config,
                InterstitialRateLimitingModel::class.java
            )
        }.onFailure {
            val exception = Exception("Interstitial :: RateLimiting Config Parse fail", it)
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
        // The same fallback rule as the priority model holds here: only a thrown parse error
        // selects the default.
        return model.getOrDefault(defaultRateLimitingModel)
    }

    companion object
}
