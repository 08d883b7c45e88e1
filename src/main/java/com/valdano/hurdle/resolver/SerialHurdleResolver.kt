/*
 * Runs a queue of hurdles one at a time. invokeHurdles resets state and shows the first hurdle,
 * and each onHurdleConsumed records a result and shows the next. When the queue is empty, the run
 * ends by sending every collected result on the completion channel. invokeHurdles must come first,
 * since executeHurdles reads the lateinit instanceId.
 */
package com.valdano.hurdle.resolver

import com.valdano.hurdle.analytics.HurdleAnalyticsHelper
import com.valdano.hurdle.logger.HurdleLogger
import com.valdano.hurdle.model.BaseHurdleInfo
import com.valdano.hurdle.model.BaseHurdleResponse
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.Pair

class SerialHurdleResolver constructor(
    private val analyticsHelper: HurdleAnalyticsHelper
) : HurdleResolver() {

    private val TAG = SerialHurdleResolver::class.java.simpleName

    var hurdleQueue: ConcurrentLinkedQueue<BaseHurdleResponse>? = null

    var hurdleOutputList: ArrayList<BaseHurdleInfo> = arrayListOf()
        private set

    suspend fun invokeHurdles(
        instanceId: String,
        hurdleQueue: ConcurrentLinkedQueue<BaseHurdleResponse>?
    ) {
        HurdleLogger.log { "$TAG : invokeHurdles ${hurdleQueue?.size}" }
        this.instanceId = instanceId
        this.hurdleQueue = hurdleQueue
        hurdleOutputList.clear()
        executeHurdles()
    }

    private suspend fun executeHurdles() {
        HurdleLogger.log { "$TAG : executeHurdles" }
        // poll removes the head, giving null when the queue is empty or was never set. For
        // example, with queue [A, B], invoke shows A, the first consume shows B, and the second
        // sends a two-item list.
        val hurdle = hurdleQueue?.poll()
        analyticsHelper.sendExecutingHurdleAnalyticEvent(
            null,
            hurdle?.hurdleType,
            getInstanceIdSafe(),
            null
        )
        // A copy of hurdleOutputList is sent, so a later clear() does not empty what the
        // receiver holds.
        if (hurdle == null) {
            hurdleCompletionChannel.send(Pair(instanceId, ArrayList(hurdleOutputList)))
        } else {
            showHurdleChannel.send(Pair(instanceId, hurdle))
        }
    }

    suspend fun onHurdleConsumed(hurdleInfo: BaseHurdleInfo) {
        HurdleLogger.log { "$TAG : onHurdleConsumed" }
        hurdleOutputList.add(hurdleInfo)
        executeHurdles()
    }

    /**
     * Keeps instanceId, so getInstanceIdSafe still returns the last id after clearing.
     */
    fun clear() {
        hurdleQueue = null
        hurdleOutputList.clear()
    }
}
