/*
 * Decides which generators may flush now by combining each contract's pre-requisites with the
 * flush importance kept in shared preferences. Removal is deferred. stopListeningToPreReq only
 * queues a name, and the queue is processed when checkGeneratorsToBeRemovedAndRemovePreReq runs.
 * Starting data collection is handed to GeneratorDataCollector.
 */
package com.valdano.appandroid.uil.core.generator

import com.valdano.appandroid.uil.config.UILSharedPref
import com.valdano.appandroid.uil.contracts.IGeneratorContract
import com.valdano.appandroid.uil.logging.UILLogger
import com.valdano.appandroid.uil.models.PreReqValues
import com.valdano.appandroid.uil.observer.PreReqSDKObserver
import com.valdano.appandroid.uil.util.UILConstants
import com.valdano.appandroid.uil.util.UILUtils

/**
 * Singleton that keeps the contract implementation of each generator and
 * tracks the generators whose pre-requisites are no longer listened to.
 */
internal object GeneratorManager {

    /**
     * Keyed by generator name, so each name holds at most one contract; the lookups below fall
     * back to defaults when a name is absent.
     */
    private val generatorToContractImplMap by lazy { mutableMapOf<UILConstants.GeneratorName, IGeneratorContract>() }

    /**
     * A generator here loses its contract only if it is also in the stop-listening queue when the
     * removal pass runs.
     */
    private val generatorsToBeUnregistered by lazy { mutableSetOf<UILConstants.GeneratorName>() }

    /**
     * A set, so queuing the same name twice has no extra effect; it is emptied at the end of each
     * removal pass.
     */
    private val generatorPreReqToBeStoppedListening by lazy { mutableSetOf<UILConstants.GeneratorName>() }

    suspend fun onStartDataCollection() {
        UILLogger.debug { "GeneratorManager onInitDataCollection " }
        GeneratorDataCollector.validateAndCheckForStartDataCollection()
    }

    fun stopListeningToPreReq(generatorName: UILConstants.GeneratorName) {
        generatorPreReqToBeStoppedListening.add(generatorName)
    }

    /**
     * Stops listening to the pre-requisites of the queued generators, unregisters those
     * marked for removal and resets their flush importance.
     */
    fun checkGeneratorsToBeRemovedAndRemovePreReq() = with(generatorPreReqToBeStoppedListening) {
        forEach { generatorToBeRemoved ->
            generatorToContractImplMap[generatorToBeRemoved]?.getPreRequisiteConstraints()
                ?.let { preReqValues ->
                    GeneratorManagerHelper.onRemovePreReqOfGeneratorFromListening(generatorToBeRemoved , preReqValues)
                }
            // Generators not marked for unregistering keep their contract and only stop listening
            // to their pre-requisites.
            if (generatorsToBeUnregistered.contains(generatorToBeRemoved)) {
                UILLogger.error { "Unregistering generator : $generatorToBeRemoved" }
                generatorsToBeUnregistered.remove(generatorToBeRemoved)
                generatorToContractImplMap.remove(key = generatorToBeRemoved)

                // When the last contract is removed, the SDK observer is unregistered as well.
                if (generatorToContractImplMap.isEmpty()) {
                    PreReqSDKObserver.unregisterFromObserving()
                }
            }
            // Runs for every queued generator, whether unregistered or not, resetting its stored
            // importance to NO_DATA.
            UILSharedPref.commitGeneratorFlushImportance(
                generatorToBeRemoved,
                UILConstants.GeneratorFlushImportanceEvents.NO_DATA.priority
            )
        }
        // Clearing after the loop rather than inside it avoids modifying the set while iterating
        // over it.
        clear()
    }

    fun getGeneratorImplForGenerator(generator: UILConstants.GeneratorName) =
        generatorToContractImplMap[generator]

    fun getEligibleGeneratorForCurrentState(): Set<UILConstants.GeneratorName> {
        // A generator qualifies only if its pre-requisites match the current state and its stored
        // importance is at least READY_TO_FLUSH.
        val eligibleGenerators = generatorToContractImplMap
            .filter {
                it.value.getPreRequisiteConstraints().let { preReqValues ->
                    UILUtils.isCurrentStateSatisfied(preReqValues)
                }
            }
            .keys
            .filter {
                UILSharedPref.getGeneratorFlushImportance(it) >= UILConstants.GeneratorFlushImportanceEvents.READY_TO_FLUSH.priority
            }
        return eligibleGenerators.toSet()
    }

    fun getDataPointSizeForGenerator(generator: UILConstants.GeneratorName) =
        UILUtils.getSizeOfUnitForGenerator(
            generator,
            generatorToContractImplMap[generator]?.getSizeOfDataPointInBytes()
                ?: 512L
        )

    /**
     * Returns on the first registered generator whose importance reaches READY_TO_FLUSH; returns
     * false when none do, including when none are registered.
     */
    fun checkIfAtLeastOneGeneratorHasDataReadyToFlush(): Boolean {
        generatorToContractImplMap.keys.forEach { generatorName ->
            if (UILSharedPref.getGeneratorFlushImportance(generatorName) >= UILConstants.GeneratorFlushImportanceEvents.READY_TO_FLUSH.priority) {
                UILLogger.debug { "checkIfAtLeastOneGeneratorHasDataReadyToFlush : $generatorName" }
                return true
            }
        }
        UILLogger.debug { "checkIfAtLeastOneGeneratorHasDataReadyToFlush : false" }
        return false
    }

    /**
     * An unknown generator gets a default PreReqValues instead of null.
     */
    fun getPreReqValuesForGenerator(generator: UILConstants.GeneratorName) =
        generatorToContractImplMap[generator]?.getPreRequisiteConstraints()
            ?: PreReqValues()

    fun getAllGenerators() = generatorToContractImplMap.keys

    fun getGeneratorWithFlushImportance(generators: Set<UILConstants.GeneratorName>) =
        generators.associateWith { generator ->
            UILSharedPref.getGeneratorFlushImportance(generator)
        }
}
