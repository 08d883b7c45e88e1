package com.valdano.harmony_core.coroutine

import com.valdano.harmony_core.exception.ExceptionHandler
import com.valdano.harmony_core.exception.ExceptionTag
import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import kotlinx.coroutines.CancellationException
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
            // A CancellationException raised inside block is rethrown so the task stays
            // cancelled; other failures are sent to the handler.
            try {
                block()
            } catch (e: CancellationException) {
                throw e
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
        // A failure in block goes to the handler instead of straight to the scope; a cancellation
        // is rethrown.
        return getCoroutineScope().launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                ExceptionHandler.handleException(exceptionTag, tag, e)
            }
        }
    }
}
