/*
 * Tracks which prerequisite values are registered for observation and stops observing values that
 * no remaining generator needs. When a generator is removed, any values still wanted by the other
 * generators known to GeneratorManager are stripped from its set first. Only the leftovers are
 * dropped from the registered set and handed to the helper to stop. Unregistering resets both
 * fields and asks the helper to stop everything.
 */
package com.valdano.appandroid.uil.observer

import com.valdano.appandroid.uil.core.generator.GeneratorManager
import com.valdano.appandroid.uil.models.PreReqValues
import com.valdano.appandroid.uil.util.UILConstants.GeneratorName
import com.valdano.appandroid.uil.util.UILUtils

object PreReqSDKObserver {

    private var isUILRegistered : Boolean = false

    private var registeredPreReqValues = PreReqValues()

    fun removePreReqFromObserving(generator : GeneratorName, preReqValues: PreReqValues) {
        checkAndRemovePreReqFromObserving(generator, preReqValues)
    }

    fun unregisterFromObserving() {
        isUILRegistered = false
        registeredPreReqValues = PreReqValues()
        PreReqSDKObserverHelper.stopAllPreReqFromObserving()
    }


    /**
     * Mutates removingPreReqValues in place, so afterwards the caller's object holds only the
     * values actually being dropped.
     */
    private fun checkAndRemovePreReqFromObserving(removingGenerator : GeneratorName, removingPreReqValues: PreReqValues) {
        val pendingPreReqValues = PreReqValues()
        // For example, if generator A holds states X and Y and generator B still needs X, then
        // removing A leaves A's set with only Y.
        val runningGenerators = GeneratorManager.getAllGenerators().filterNot { currentRunningGenerators ->
            currentRunningGenerators == removingGenerator
        }

        runningGenerators.forEach { generatorName ->
            val preReqValuesForGenerator = GeneratorManager.getPreReqValuesForGenerator(generatorName)
            pendingPreReqValues.appState.addAll(preReqValuesForGenerator.appState)
            pendingPreReqValues.userAppState.addAll(preReqValuesForGenerator.userAppState)
            pendingPreReqValues.appHealthState.addAll(preReqValuesForGenerator.appHealthState)
            pendingPreReqValues.appEvents.addAll(preReqValuesForGenerator.appEvents)
            pendingPreReqValues.deviceHomePressEvents.addAll(preReqValuesForGenerator.deviceHomePressEvents)
        }
        removingPreReqValues.apply {
            appState.removeAll(pendingPreReqValues.appState)
            userAppState.removeAll(pendingPreReqValues.userAppState)
            appHealthState.removeAll(pendingPreReqValues.appHealthState)
            appEvents.removeAll(pendingPreReqValues.appEvents)
            deviceHomePressEvents.removeAll(pendingPreReqValues.deviceHomePressEvents)
        }

        // Leftovers leave the registered set before the check, so the helper receives the already
        // reduced registered set.
        removePreReqValueFromTheRegisteredValues(removingPreReqValues)

        // The helper is called only when at least one leftover value remains, as decided by
        // UILUtils.
        if(UILUtils.checkForAtLeastOnePreReqValue(removingPreReqValues)) {
            PreReqSDKObserverHelper.stopObservingPreReq(removingPreReqValues, registeredPreReqValues)
            removePreReqValueFromTheRegisteredValues(removingPreReqValues)
        }
    }

    private fun removePreReqValueFromTheRegisteredValues(preReqValues : PreReqValues) {
        registeredPreReqValues.apply {

            appState.removeAll(preReqValues.appState)
            userAppState.removeAll(preReqValues.userAppState)
            appHealthState.removeAll(preReqValues.appHealthState)
            appEvents.removeAll(preReqValues.appEvents)
            deviceHomePressEvents.removeAll(preReqValues.deviceHomePressEvents)
        }
    }

}
