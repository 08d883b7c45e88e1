/*
 * Base for resolvers that report hurdles to show and finished hurdle lists over two channels, each
 * item paired with the instance id.
 */
package com.valdano.hurdle.resolver

import com.valdano.hurdle.model.BaseHurdleInfo
import com.valdano.hurdle.model.BaseHurdleResponse
import kotlin.Pair
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

abstract class HurdleResolver {

    lateinit var instanceId: String

    /**
     * UNLIMITED capacity means send never suspends waiting for a receiver.
     */
    val showHurdleChannel =
        Channel<Pair<String, BaseHurdleResponse>>(Channel.UNLIMITED)
    val hurdleCompletionChannel =
        Channel<Pair<String, List<BaseHurdleInfo>>>(Channel.UNLIMITED)

    fun getShowHurdleChannel(): ReceiveChannel<Pair<String, BaseHurdleResponse>> =
        showHurdleChannel
    fun getHurdleCompletionChannel(): ReceiveChannel<Pair<String, List<BaseHurdleInfo>>> =
        hurdleCompletionChannel

    /**
     * Returns null instead of throwing when instanceId has not been assigned yet.
     */
    fun getInstanceIdSafe(): String? = if (this::instanceId.isInitialized) instanceId else null
}
