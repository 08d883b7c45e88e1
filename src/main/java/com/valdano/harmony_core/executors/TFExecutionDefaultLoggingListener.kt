/*
 * Logs each request event at debug level. Start, cancel and error are tagged with the request's
 * model name, and success is tagged with the result output. The logger is lazy, so the default
 * HarmonyLogger is only built on the first callback. The class is open, so individual callbacks
 * can be overridden.
 */
package com.valdano.harmony_core.executors

import com.valdano.astral.request.EdgeRequest
import com.valdano.astral.request.RequestListener
import com.valdano.astral.request.SuccessResult
import com.valdano.harmony_core.sdk.logging.HarmonyLogger

open class TFExecutionDefaultLoggingListener(
    private val tag: String = "TFExecutionDefaultLoggingListener",
    private val logger: Lazy<HarmonyLogger> = lazy { HarmonyLogger(isEnabled = true) },
) : RequestListener {

    override fun onStart(edgeRequest: EdgeRequest) {
        logger.value.debug(tag, "onStart ${edgeRequest.modelData.modelName}")
    }

    override fun onSuccess(edgeRequest: EdgeRequest, successResult: SuccessResult) {
        logger.value.debug(tag, "onSuccess ${successResult.output}")
    }

    override fun onCancel(edgeRequest: EdgeRequest) {
        logger.value.debug(tag, "onCancel ${edgeRequest.modelData.modelName}")
    }

    override fun onError(edgeRequest: EdgeRequest, throwable: Throwable) {
        logger.value.debug(tag, "onError ${edgeRequest.modelData.modelName}", throwable)
    }
}
