/*
 * Orders a use case's steps by dependency with an in-degree count, a topological sort. A step
 * depends on another only when its first input has provider type STEP, and that input's provider
 * id names the producing step. Each pass takes one step with no unmet dependency, lowers the count
 * of the steps it feeds, and emits it as a single-step group. A cycle makes the result empty;
 * otherwise the order is logged through the contract's logger.
 */
package com.valdano.harmony_core.processing

import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.data.model.InputDataProviderType
import com.valdano.harmony_core.sdk.data.model.Step

internal object Grapher {

    /**
     * method to run the dependency resolution logic,
     * generates groups of steps in dependency order
     */
    fun generateExecutionGraph(listOfSteps: List<Step>): List<List<Step>> {
        return this.performTopologicalSort(listOfSteps)
    }

    /**
     * internal method to run topological sort given a set of steps specific to use case
     */
    private fun performTopologicalSort(listOfSteps: List<Step>): List<List<Step>> {
        // create hashmap
        val mapOfDependencies = HashMap<Step, Int>()
        // Maps a producer's stepId to the steps that consume its output; mapOfDependencies counts
        // each step's unmet inputs.
        val mapOfAdjacency = HashMap<String, ArrayList<Step>>()

        listOfSteps.forEach {
            mapOfDependencies[it] = 0
            mapOfAdjacency[it.stepId] = ArrayList()
        }

        listOfSteps.forEach { step ->
            if (step.listOfStepInput[0].inputDataProviderType == InputDataProviderType.STEP) {
                val listOfDepended = mapOfAdjacency[step.listOfStepInput[0].inputDataProviderId]
                listOfDepended!!.add(step)
                mapOfDependencies[step] = mapOfDependencies[step]!! + 1
            }

        }


        val result = ArrayList<List<Step>>()
        while (mapOfDependencies.isNotEmpty()) {
            // find
            var stepWithNoDependents: Step? = null
            val listOfStep = ArrayList<Step>()
            // Ready steps are taken in HashMap order. With A free and B fed by A: A=0, B=1, so [A]
            // is emitted, B drops to 0, and the result is [[A],[B]].
            for (step in mapOfDependencies.keys) {
                if (mapOfDependencies[step] == 0) {
                    stepWithNoDependents = step
                    break
                }
            }
            if (stepWithNoDependents != null) {
                listOfStep.add(stepWithNoDependents)
                val listOfAdjacency = mapOfAdjacency[stepWithNoDependents.stepId]
                listOfAdjacency!!.forEach {
                    mapOfDependencies[it] = mapOfDependencies[it]!!.minus(1)
                }
                mapOfDependencies.remove(stepWithNoDependents)
                if (listOfStep.isNotEmpty()) {
                    result.add(listOfStep)
                }
            } else {
                // Entries remain but none is ready, which means a cycle, so the partial result is
                // dropped.
                return emptyList()
            }
        }

        // Only step ids are kept, for the log lines below.
        var resultWithString = result.map {
            it.map { it.stepId }
        }
        HarmonyCoreContract.getContract().provideLogger().debug("TaskGraph", "Graph :$resultWithString")

        resultWithString.forEach {
            HarmonyCoreContract.getContract().provideLogger().debug("TaskGraph", it.joinToString())
        }

        return result
    }


}
