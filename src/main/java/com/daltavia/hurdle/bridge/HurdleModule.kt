/*
 * React Native module, registered as Hurdle, that bridges the core hurdle interceptor to
 * JavaScript. On construction it takes the interceptor from CoreSingletonModule and installs a
 * listener that emits KRATOS_HURDLE_EVENT carrying errorResponse. JavaScript then calls
 * resumeHurdle with a workflow id.
 */
package com.daltavia.hurdle.bridge

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.network.service.interceptor.hurdle.HurdleCallbackListener
import com.valdano.ncore.network.service.interceptor.hurdle.HurdleInterceptor
import com.valdano.rn.utils.emit
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HurdleModule(val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    companion object {
        const val TAG = "Hurdle"
        const val KRATOS_HURDLE_EVENT = "KRATOS_HURDLE_EVENT"
    }

    private val hurdleCallbackListener = object : HurdleCallbackListener {
        override fun onKratosHurdleInvoke(errorResponse: String?) {
            val eventParams: WritableMap = Arguments.createMap()
            eventParams.putString("errorResponse", errorResponse)
            reactContext.emit(KRATOS_HURDLE_EVENT, eventParams)
        }
    }

    /**
     * The cast throws ClassCastException during construction if the provided interceptor is not a
     * HurdleInterceptor.
     */
    private val hurdleInterceptor: HurdleInterceptor =
        CoreSingletonModule.getInstance(reactContext).provideHurdleInterceptor() as HurdleInterceptor

    override fun getName(): String {
        return TAG
    }

    /**
     * Runs after the property initializers declared above, so both the listener and the
     * interceptor already exist here.
     */
    init {
        hurdleInterceptor.setHurdleCallbackListener(hurdleCallbackListener)
    }

    @ReactMethod
    fun resumeHurdle(workFlowId: String): Job {
        // Resumes asynchronously on TaskManager.taskIO, and this method returns the Job
        // immediately without waiting for it.
        return TaskManager.taskIO.launch {
            hurdleInterceptor.resumeKratosHurdle(workFlowId)
        }
    }
}
