/*
 * Reports the user's answer to an acknowledgement hurdle: on submit or cancel it launches on
 * TaskManager.taskIO, calls the core communicator, then sets isHurdleConsumed, posts true to the
 * matching live data and logs an analytics event. setAckHurdleResponse must run before either
 * handler.
 */
package com.valdano.hurdleui.viewmodel

import com.valdano.analytics.KernelAnalytics
import com.valdano.hurdle.model.AckHurdleInfo
import com.valdano.hurdle.model.AcknowledgementHurdleResponse
import com.valdano.hurdleui.HurdleUiCommunicator
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch

/**
 * Acknowledgement hurdle view model
 *
 */
internal final class AckHurdleViewModel : BaseHurdleViewModel() {
    /**
     * Reading this before setAckHurdleResponse throws, and the throw happens inside the launched
     * coroutine.
     */
    private lateinit var ackHurdleResponse: AcknowledgementHurdleResponse

    fun setAckHurdleResponse(ackHurdleResponse: AcknowledgementHurdleResponse) {
        this.ackHurdleResponse = ackHurdleResponse
    }

    /**
     * Events publisher when hurdle is submitted successfully
     */
    fun onHurdleSubmitted() {
        TaskManager.taskIO.launch {
            // Submission always reports accepted = true with the response's key.
            HurdleUiCommunicator.hurdleCoreCommunicator!!.onHurdleConsumed(
                AckHurdleInfo(
                    key = ackHurdleResponse.key ,
                    accepted = true
                )
            )
            isHurdleConsumed = true
            // postValue is used because this runs inside a coroutine that may be off the main
            // thread.
            hurdleSubmittedLiveData.postValue(true)
            logEvent("HURDLE_CONSUMED")
        }
    }

    /**
     * Events publisher if hurdle flow is cancelled
     */
    fun onHurdleCancelled() {
        TaskManager.taskIO.launch {
            HurdleUiCommunicator.hurdleCoreCommunicator!!.onHurdleDismissed(ackHurdleResponse)
            // A dismissal also counts as consumed.
            isHurdleConsumed = true
            hurdleCancelledLiveData.postValue(true)
            logEvent("HURDLE_DISMISSED")
        }
    }

    private fun logEvent(eventName: String, map: HashMap<String, Any> = HashMap()) {
        KernelAnalytics.logEvent(eventName, map)
    }
}
