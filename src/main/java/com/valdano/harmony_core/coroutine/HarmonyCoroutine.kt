package com.valdano.harmony_core.coroutine

import com.valdano.harmony_core.exception.ExceptionHandler
import com.valdano.harmony_core.exception.ExceptionTag
import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

open class HarmonyCoroutine {

    companion object {
        private lateinit var harmonyCoroutine: HarmonyCoroutine

        /**
         * Created on first access and reused afterwards.
         */
        val instance: HarmonyCoroutine
            get() {
                if (!::harmonyCoroutine.isInitialized) {
                    harmonyCoroutine = HarmonyCoroutine()
                }
                return harmonyCoroutine
            }
    }

    /**
     * Fetched from the contract for every task instead of being held. It is open so a subclass can
     * supply another scope.
     */
    internal open fun getCoroutineScope(): CoroutineScope =
        HarmonyCoreContract.getContract().provideCoroutineHandler()

    fun <T : Any> asyncTask(
        exceptionTag: ExceptionTag,
        tag: String,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T> {
        return getCoroutineScope().async {
            // Catching Throwable also catches a CancellationException raised inside block, which
            // is then sent to the handler.
            try {
                block()
            } catch (e: Throwable) {
                // Failures are reported through the handler, whose result becomes the task's value
                ExceptionHandler.handleException(exceptionTag, tag, e)
            }
        }
    }

    fun launchTask(
        exceptionTag: ExceptionTag,
        tag: String,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // A failure in block goes to the handler instead of straight to the scope.
        return getCoroutineScope().launch {
            try {
                block()
            } catch (e: Throwable) {
                ExceptionHandler.handleException(exceptionTag, tag, e)
            }
        }
    }
}
