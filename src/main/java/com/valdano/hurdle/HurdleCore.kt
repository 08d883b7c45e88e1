/*
 * Wraps each incoming instance response and its resolution callback into a HurdleInstance and
 * enqueues it on a queue manager. The constructor passes the four collaborators to the component
 * provider, and the result injects the lazy queue manager field. Construction must therefore
 * finish before onGlobalHurdleInvoked is called.
 */
package com.valdano.hurdle

import android.content.Context
import com.valdano.hurdle.contracts.IHurdleAnalyticsContract
import com.valdano.hurdle.contracts.IHurdleResolvedCallback
import com.valdano.hurdle.contracts.IHurdleUiCommunicator
import com.valdano.hurdle.contracts.INetworkRequestProcessor
import com.valdano.hurdle.dagger.HurdleCoreComponentProvider
import com.valdano.hurdle.hurdleManager.HurdleQueueManager
import com.valdano.hurdle.model.HurdleInstance
import com.valdano.hurdle.model.InstanceResponse
import dagger.Lazy
import javax.inject.Inject

class HurdleCore(context: Context, hurdleUiCommunicator: IHurdleUiCommunicator, hurdleAnalyticsContract: IHurdleAnalyticsContract, networkRequestProcessor: INetworkRequestProcessor) {

    init {
        // Injection fills hurdleQueueManager here. That field is lateinit with no initializer, so
        // its declaration further down does not overwrite the injected value.
        HurdleCoreComponentProvider.initialize(context, hurdleUiCommunicator, hurdleAnalyticsContract,  networkRequestProcessor).inject(this)
    }

    @Inject
    internal lateinit var hurdleQueueManager: Lazy<HurdleQueueManager>

    suspend fun onGlobalHurdleInvoked(instanceResponse: InstanceResponse, hurdleResolvedCallback: IHurdleResolvedCallback) {
        // The instance id is taken from the response and passed separately, ahead of the full
        // response it came from.
        val hurdleInstance = HurdleInstance(instanceResponse.instanceId, instanceResponse, hurdleResolvedCallback)
        hurdleQueueManager.get().enqueueHurdleInstance(hurdleInstance)
    }
}
