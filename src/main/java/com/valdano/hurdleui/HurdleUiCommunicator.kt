/*
 * Connects the hurdle core to the UI. showHurdle keeps the core communicator it is given, tags the
 * response, and starts BaseHurdleActivity from the current foreground activity, passing the
 * response and instance id as extras. postHurdleExecution hands each response's own post-execution
 * step the success response and an orchestrator that does nothing. The supported hurdle types come
 * from HurdleInterceptor.
 */
package com.valdano.hurdleui

import android.content.Intent
import android.os.Bundle
import com.valdano.hurdle.contracts.IHurdleCoreCommunicator
import com.valdano.hurdle.contracts.IHurdleUiCommunicator
import com.valdano.hurdle.contracts.IPostHurdleExecutionOrchestrator
import com.valdano.hurdle.model.BaseHurdleInfo
import com.valdano.hurdle.model.BaseHurdleResponse
import com.valdano.hurdle.model.GenericHurdleErrorResponse
import com.valdano.hurdle.model.InstanceResponse
import com.valdano.hurdleui.view.BaseHurdleActivity
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.network.service.interceptor.hurdle.HurdleInterceptor

object HurdleUiCommunicator : IHurdleUiCommunicator {

    private val TAG = HurdleUiCommunicator::class.java.simpleName

    /**
     * Assigned only in showHurdle. It is null until the first hurdle is shown, and each later call
     * overwrites it.
     */
    var hurdleCoreCommunicator: IHurdleCoreCommunicator? = null
        private set

    override fun listOfHurdlesSupported(): List<String> {
        return HurdleInterceptor.supportedHurdleTypes
    }

    override suspend fun postHurdleExecution(
        list: List<Pair<BaseHurdleResponse, BaseHurdleInfo>>,
        successResponse: InstanceResponse?,
        errorResponse: GenericHurdleErrorResponse?,
        isSuccess: Boolean
    ) {
        // Calls the first element of every pair with the success response. The orchestrator's
        // consent callback is empty, so no consent follow-up runs from here.
        list.forEach {
            it.first?.postHurdleExecution(
                successResponse,
                object : IPostHurdleExecutionOrchestrator {
                    override suspend fun postConsentHurdleExecution(instanceResponse: InstanceResponse?) {
                        // No-op.
                    }
                }
            )
        }
    }

    override fun showHurdle(
        hurdleResponse: BaseHurdleResponse,
        instanceId: String,
        hurdleCoreCommunicator: IHurdleCoreCommunicator
    ): Boolean {
        this.hurdleCoreCommunicator = hurdleCoreCommunicator
        // Stamps the response with this object's simple class name before it is serialized into
        // the intent.
        hurdleResponse.orchestrator = TAG

        // If there is no foreground activity, nothing is launched and false is returned.
        PhonePeManifest.getPhonePeApplicationState().getForegroundActivityToInflateHurdle()
            ?.also {
                val intent = Intent(it, BaseHurdleActivity::class.java)
                val bundle = Bundle()

                // These are the same keys AckHurdleFragment.newInstance writes into its arguments.
                bundle.putSerializable("hurdleResponse", hurdleResponse)
                bundle.putString("instanceId", instanceId)
                intent.putExtras(bundle)

                it.startActivity(intent)
                // Because also is inline, this returns from showHurdle itself and not just from
                // the lambda.
                return true
            }

        return false
    }

    override fun onInvalidHurdleThrown(): Boolean {
        return false
    }
}
