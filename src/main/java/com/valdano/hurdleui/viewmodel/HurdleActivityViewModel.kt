package com.valdano.hurdleui.viewmodel

import androidx.lifecycle.ViewModel
import com.valdano.hurdle.model.BaseHurdleResponse
import com.valdano.hurdleui.HurdleUiCommunicator
import com.valdano.taskmanager.api.TaskManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

/**
 * Hurdle activity view model
 *
 */
class HurdleActivityViewModel : ViewModel() {

    /**
     * initialise must run before onActivityFinish, which reads the hurdle type.
     */
    private lateinit var hurdleResponse: BaseHurdleResponse

    private var isHurdleConsumed = AtomicBoolean(false)

    /**
     * Initialise the Hurdle view model
     * @param hurdleResponse BaseHurdleResponse object
     */
    fun initialise(hurdleResponse: BaseHurdleResponse) {
        this.hurdleResponse = hurdleResponse
    }

    /**
     * Sets up the atomic boolean to ensure once hurdle is consumed
     * events are not fired more than once
     */
    fun onHurdleConsumed() {
        // Call before the activity finishes so the dismiss event is suppressed.
        isHurdleConsumed.set(true)
    }

    /**
     * method to handle any event that should happen when the hurdle
     * activity is going to finish. Currently it sends dismiss event
     * via communicator if the hurdle type is not undefined and the
     * hurdle has not been consumed.
     */
    fun onActivityFinish() {
        // Skips the dismiss event for UNDEFINED hurdles and once onHurdleConsumed has run, so a
        // consumed hurdle is not also reported as dismissed.
        if (!isUndefinedHurdle() && !isHurdleConsumed.get()) {
            TaskManager.taskIO.launch {
                HurdleUiCommunicator.hurdleCoreCommunicator!!.onHurdleDismissed(hurdleResponse)
            }
        }
    }

    /**
     * Exact, case-sensitive match.
     */
    private fun isUndefinedHurdle() =
        hurdleResponse.hurdleType == "UNDEFINED"
}
