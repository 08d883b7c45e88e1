/*
 * Holds the current state in a lazily created state flow that starts at UN_INITIALIZED. Each
 * update logs the new state, publishes it to the flow and then forwards it to the flush-invocation
 * analytics registry.
 */
package com.valdano.appandroid.uil.core

import com.valdano.appandroid.uil.analytics.UILFlushInvocationAnalyticsRegistry
import com.valdano.appandroid.uil.logging.UILLogger
import com.valdano.appandroid.uil.util.UILConstants
import kotlinx.coroutines.flow.MutableStateFlow

internal object UILStateManager {

    val uilStateFlow: MutableStateFlow<UILConstants.UILState> by lazy {
        MutableStateFlow(UILConstants.UILState.UN_INITIALIZED)
    }

    suspend fun updateUILState(currentUILState: UILConstants.UILState) {
        UILLogger.debug { "Current state : $currentUILState" }
        uilStateFlow.value = currentUILState
        logAnalyticsOnUILState(currentUILState)
    }

    fun getCurrentState(): UILConstants.UILState {
        return uilStateFlow.value
    }

    private suspend fun logAnalyticsOnUILState(currentUILState: UILConstants.UILState) = with(UILFlushInvocationAnalyticsRegistry) {
        setCurrentUILState(currentUILState)
        when(currentUILState){
            // Only DATA_COLLECTION_COMPLETED also records the time taken to complete invocation
            // and flushing; every other state is just stored in analytics.
            UILConstants.UILState.DATA_COLLECTION_COMPLETED -> {
                setTimeToCompleteUILInvocationAndFlushing()
            }
            else -> {
                // Do nothing
            }
        }
    }
}
