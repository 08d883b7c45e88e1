/*
 * Runs one round of generator data collection and flushing, gated at each step by the current UIL
 * state. validateAndCheckForStartDataCollection records each eligible generator's remaining size
 * in a shared map and then calls onStartDataCollection. That method asks GeneratorManagerHelper
 * for this flush's slice and passes it two callbacks that shrink or remove entries in the same
 * map. getDataFromGeneratorsForFlush fetches data from all chosen generators at once, each under
 * its own timeout, hands the results on in order and then waits on IngestionManager. When
 * checkForReFlush is called, it starts another round if any sizes remain; otherwise it closes the
 * cycle and may stop the UIL.
 */
package com.valdano.appandroid.uil.core.generator

import com.valdano.appandroid.uil.analytics.UILAnalyticManager
import com.valdano.appandroid.uil.analytics.UILFlushInvocationAnalyticsRegistry
import com.valdano.appandroid.uil.concurrency.UILExecutor
import com.valdano.appandroid.uil.core.IngestionManager
import com.valdano.appandroid.uil.core.UILStateManager
import com.valdano.appandroid.uil.core.flushinvocation.UILFlushInvocationHandler
import com.valdano.appandroid.uil.core.flushinvocation.UILFlushInvocationUtils
import com.valdano.appandroid.uil.logging.UILLogger
import com.valdano.appandroid.uil.util.UILConstants.GeneratorName
import com.valdano.appandroid.uil.util.UILConstants.UILContractNotFoundExceptionCases
import com.valdano.appandroid.uil.util.UILConstants.UILExceptions
import com.valdano.appandroid.uil.util.UILConstants.UILState

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeoutOrNull

internal object GeneratorDataCollector {

    /**
     * Keeps a second validation from starting while one is in progress: getAndSet(true) lets only
     * the first caller through. It is cleared when no generator is eligible, when the state is
     * invalid, or once onStartDataCollection has moved the state to DATA_COLLECTION_STARTED.
     */
    private var validationOfDataCollectionInProgress: AtomicBoolean = AtomicBoolean(false)

    /**
     * Remaining size to collect for each generator across flushes. Entries shrink through
     * subtractSizeToCollectFromGenerator and are dropped at zero or below, and any entry left over
     * makes checkForReFlush start another round.
     */
    internal val generatorsForDataCollectionWithFileSize: ConcurrentHashMap<GeneratorName, Long> by lazy {
        ConcurrentHashMap<GeneratorName, Long>()
    }

    /**
     * Entry point. It proceeds only when the state is STARTED or DATA_COLLECTION_COMPLETED and no
     * other validation holds the flag.
     */
    suspend fun validateAndCheckForStartDataCollection() {
        if (setOf(UILState.DATA_COLLECTION_COMPLETED, UILState.STARTED)
                .contains(UILStateManager.getCurrentState()) &&
            !validationOfDataCollectionInProgress.getAndSet(true)
        ) {
            GeneratorManager.getEligibleGeneratorForCurrentState().let { eligibleGenerators ->
                if (eligibleGenerators.isNotEmpty()) {
                    // Cleared before refilling, so generators left over from an earlier round that
                    // are not eligible now cannot cause a re-flush.
                    generatorsForDataCollectionWithFileSize.clear()
                    GeneratorManagerHelper.getTotalFileSizeForGenerators(generators = eligibleGenerators).forEach {
                        generatorsForDataCollectionWithFileSize[it.key]= it.value
                        UILFlushInvocationAnalyticsRegistry.setGeneratorDataSize(it.key, it.value)
                    }
                    GeneratorManagerHelper.updateGeneratorsForCurrentDataCollectionAndResetState(
                        generators = eligibleGenerators,
                    )
                    // This call clears the validation flag once the new state is set.
                    onStartDataCollection()
                } else {
                    UILAnalyticManager.logException(
                        UILExceptions.GENERATOR_RETURNED_NO_DATA,
                        eligibleGenerators.toString()
                    )
                    UILLogger.debug { "GeneratorDataCollector eligible Generators for data collection is empty" }
                    validationOfDataCollectionInProgress.set(false)
                }
            }
        } else {
            // When the state is valid but another call already holds the flag, the flag stays set
            // for that call. The invalid-state analytics event is logged in both cases.
            if (!setOf(UILState.DATA_COLLECTION_COMPLETED, UILState.STARTED)
                    .contains(UILStateManager.getCurrentState())
            ) {
                validationOfDataCollectionInProgress.set(false)
            }

            UILAnalyticManager.logInvalidUILStateFoundDuringUILFlow(
                UILStateManager.getCurrentState(),
                "validateAndCheckForStartDataCollection"
            )
            UILLogger.debug { "GeneratorDataCollector PreReq value is met or checking for re-dataCollection but current UIL state is not STARTED or DATA_COLLECTION_COMPLETED. Current State : ${UILStateManager.getCurrentState()}" }
        }
    }

    /**
     * Unlike the entry check, this also accepts FLUSH_COMPLETED, because checkForReFlush reuses it
     * for later rounds.
     */
    private suspend fun onStartDataCollection() {
        if (setOf(
                UILState.DATA_COLLECTION_COMPLETED,
                UILState.FLUSH_COMPLETED,
                UILState.STARTED
            ).contains(UILStateManager.getCurrentState())
        ) {
            UILLogger.debug { "GeneratorDataCollector starting data collection" }
            UILStateManager.updateUILState(currentUILState = UILState.DATA_COLLECTION_STARTED)
            UILFlushInvocationAnalyticsRegistry.setTimeToStartDataCollection()
            validationOfDataCollectionInProgress.set(false)
            // The helper gets the shared map and both callbacks, so choosing this flush's slice
            // may subtract sizes or remove generators from the shared map during the call. The
            // result maps each generator to the size to collect now.
            GeneratorManagerHelper.getGeneratorsSizeToCollectForCurrentFlush(
                generatorWithTotalSize = generatorsForDataCollectionWithFileSize,
                removeGeneratorFromDataCollection = ::removeGeneratorFromDataCollection,
                subtractSizeToCollectFromGenerator = ::subtractSizeToCollectFromGenerator
            ).apply {
                if (isNotEmpty()) {
                    getDataFromGeneratorsForFlush(generatorsForCurrentFlushWithFileSize = this)
                } else {
                    UILLogger.debug { "GeneratorDataCollector no generators found for current flush so setting UIL state to ${UILState.DATA_COLLECTION_COMPLETED}" }
                    // No generator fits this flush, so collection is marked complete and the
                    // status check runs without starting the cool-down timer.
                    UILStateManager.updateUILState(UILState.DATA_COLLECTION_COMPLETED)
                    checkIfGeneratorWithDataAndUpdateStatus(triggerCoolDown = false)
                }
            }
        } else {
            UILLogger.debug { "GeneratorDataCollector Cannot start fresh data collection since UIL state is ${UILStateManager.getCurrentState().name}" }
            UILAnalyticManager.logInvalidUILStateFoundDuringUILFlow(
                UILStateManager.getCurrentState(),
                "onStartDataCollection"
            )
        }
    }

    /**
     * Runs only in DATA_COLLECTION_STARTED and moves the state to FLUSH_STARTED before any
     * generator is asked for data.
     */
    private suspend fun getDataFromGeneratorsForFlush(
        generatorsForCurrentFlushWithFileSize: Map<GeneratorName, Long>
    ) {
        if (UILStateManager.getCurrentState() != UILState.DATA_COLLECTION_STARTED) {
            UILAnalyticManager.logInvalidUILStateFoundDuringUILFlow(
                UILStateManager.getCurrentState(),
                "getDataFromGeneratorsForFlush"
            )
            UILLogger.debug { "GeneratorDataCollector UIl state is not DATA_COLLECTION_STARTED before getting data from generators, Current state : ${UILStateManager.getCurrentState()}" }
            return
        }
        UILLogger.debug { "GeneratorDataCollector UILState updated to FLUSH_STARTED" }
        UILStateManager.updateUILState(UILState.FLUSH_STARTED)

        (LinkedHashMap<GeneratorName, Deferred<List<Any>?>>()).apply {
            val generatorWithUnitsToCollect = LinkedHashMap<GeneratorName, Int>()
            UILLogger.debug { "GeneratorDataCollector generatorsForCurrentFlushWithFileSize ${generatorsForCurrentFlushWithFileSize.keys} ${generatorsForCurrentFlushWithFileSize.size}" }
            generatorsForCurrentFlushWithFileSize.forEach { (generatorName, fileSizeToCollect) ->
                GeneratorManager.getGeneratorImplForGenerator(generator = generatorName)
                    .let { generatorContractImpl ->
                        UILLogger.debug { "GeneratorDataCollector generatorContractImpl ${generatorContractImpl?.getGeneratorMetaData()}" }
                        if (generatorContractImpl != null) {
                            UILLogger.debug { "GeneratorDataCollector generatorContractImpl not null" }
                            // Converts the size to collect into a number of units for the
                            // generator call.
                            val unitsToCollect = GeneratorManagerHelper.getUnitsToCollectFromGenerator(
                                generator = generatorName,
                                sizeToCollect = fileSizeToCollect
                            )
                            generatorWithUnitsToCollect[generatorName] = unitsToCollect
                            UILLogger.debug {
                                "GeneratorDataCollector for generator : $generatorName" +
                                        " , numberOfUnitsToCollects : $unitsToCollect" +
                                        " for file size : $fileSizeToCollect" +
                                        "  on ${Thread.currentThread().name}"
                            }
                            put(
                                generatorName,
                                UILExecutor.UILThreadTask.taskScope.async(UILExecutor.exceptionHandler) {
                                    // On timeout withTimeoutOrNull gives null, so the deferred
                                    // yields null, and the fetch time is recorded only when data
                                    // arrives in time.
                                    withTimeoutOrNull(timeMillis = generatorContractImpl.getTimeoutToGetDataInMs()) {
                                        val startTime = System.currentTimeMillis()
                                        generatorContractImpl.getDataFromGenerator(
                                            numberOfUnits = unitsToCollect
                                        ).also {
                                            UILFlushInvocationAnalyticsRegistry.setTimeToGetGeneratorData(
                                                generatorName,
                                                System.currentTimeMillis() - startTime
                                            )
                                        }
                                    }
                                }
                            )
                        } else {
                            UILAnalyticManager.onContractImplNotFound(
                                generatorName,
                                UILContractNotFoundExceptionCases.GET_DATA_FROM_GENERATOR
                            )
                        }
                    }
            }
            // Awaits in insertion order. A slow early generator delays the hand-off of later
            // results, although those fetches keep running.
            forEach {
                UILLogger.debug { "Pre Await --${it.key} " }
                it.value.await().let { generatorData ->
                    UILLogger.debug { "Post Await --${it.key} with size ${generatorData?.size} " }
                    GeneratorManagerHelper.getDataBeforeTimeOutAndSendForFlush(
                        generator = it.key,
                        units = generatorData,
                        maxNumberOfUnitsToCollect = generatorWithUnitsToCollect[it.key]
                            ?: generatorData?.size
                            ?: 0
                    )
                }
            }
            // Each deferred was already awaited in the loop above, so this returns as soon as it
            // runs.
            values.awaitAll()
            UILLogger.debug { "GeneratorDataCollector Data collection for all eligible generators for current flush state is completed" }
            UILFlushInvocationAnalyticsRegistry.setTimeToCompleteDataCollection()
            // Suspends until the ingestion side reports that the remaining data has been flushed.
            IngestionManager.flushRemainingDataAndWaitForCallback()
        }
    }

    /**
     * Any sizes still left in the shared map mean the previous flush did not take everything, so
     * another collection round starts.
     */
    suspend fun checkForReFlush() {
        generatorsForDataCollectionWithFileSize.forEach {
            UILLogger.debug { "GeneratorDataCollector before re-flushing we have generator : ${it.key} with size ${it.value}" }
        }
        if (generatorsForDataCollectionWithFileSize.isNotEmpty()) {
            UILLogger.debug { "GeneratorDataCollector re-flushing since we still have generators left ${generatorsForDataCollectionWithFileSize.keys} " }
            onStartDataCollection()
            // Recorded after the round, because onStartDataCollection suspends through the whole
            // collection and flush.
            UILFlushInvocationAnalyticsRegistry.onReFlush()
        } else {
            // Nothing is pending, so the cycle closes: state set to completed, prerequisites
            // checked for removal, status checked with cool-down, and the handler notified of
            // completion.
            UILStateManager.updateUILState(UILState.DATA_COLLECTION_COMPLETED)
            GeneratorManager.checkGeneratorsToBeRemovedAndRemovePreReq()
            checkIfGeneratorWithDataAndUpdateStatus()
            UILFlushInvocationHandler.onUILDataCollectionAndFlushCompleted(isCompleted = true)
        }
    }

    /**
     * Stops listening to the generator's prerequisite and drops its pending size, so later rounds
     * skip it.
     */
    fun removeGeneratorFromDataCollection(generator: GeneratorName) {
        GeneratorManager.stopListeningToPreReq(generator)
        generatorsForDataCollectionWithFileSize.remove(generator)
    }

    /**
     * Example: with 1000 pending, removing 400 stores 600. Removing 600 more leaves 0, which
     * removes the generator. A generator with no entry is left unchanged.
     */
    internal fun subtractSizeToCollectFromGenerator(
        generator: GeneratorName,
        sizeToRemove: Long
    ) {
        generatorsForDataCollectionWithFileSize[generator]?.let { pendingSize ->
            (pendingSize - sizeToRemove)
                .also { remainingSize -> generatorsForDataCollectionWithFileSize[generator] = remainingSize }
                .apply { if (this <= 0) removeGeneratorFromDataCollection(generator = generator) }
        }
    }

    /**
     * If no generator has data ready to flush, the UIL is set to STOPPED and stops observing
     * prerequisites. The cool-down timer starts unless triggerCoolDown is false, as on the
     * empty-slice path.
     */
    private suspend fun checkIfGeneratorWithDataAndUpdateStatus(triggerCoolDown: Boolean = true) {
        if (!GeneratorManager.checkIfAtLeastOneGeneratorHasDataReadyToFlush()) {
            UILStateManager.updateUILState(currentUILState = UILState.STOPPED)
            GeneratorManagerHelper.unRegisterUILFromObservingPreReq()
        }
        if (triggerCoolDown) UILFlushInvocationUtils.triggerCoolDownTimerForNextDataCollectionAndFlush()
    }

}
