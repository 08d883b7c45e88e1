/*
 * Plans and runs the data pull from generators for one flush. getTotalFileSizeForGenerators gives
 * each generator's byte size on disk. getGeneratorsSizeToCollectForCurrentFlush splits a fixed
 * byte budget across generators in flush-importance order. getUnitsToCollectFromGenerator turns
 * one byte share into a buffered unit count. getDataBeforeTimeOutAndSendForFlush records asked and
 * received counts and forwards the units to IngestionManager. Generators that turn out empty or
 * drained are dropped through GeneratorDataCollector or the caller's callback. Two process-wide
 * name sets are kept here: the generators tracked as listening to pre-reqs, and the last set of
 * generators passed in for data collection.
 */
package com.valdano.appandroid.uil.core.generator

import com.valdano.appandroid.uil.UILInteractor
import com.valdano.appandroid.uil.analytics.UILAnalyticManager
import com.valdano.appandroid.uil.analytics.UILFlushInvocationAnalyticsRegistry
import com.valdano.appandroid.uil.config.UILSharedPref
import com.valdano.appandroid.uil.core.IngestionManager
import com.valdano.appandroid.uil.logging.UILLogger
import com.valdano.appandroid.uil.models.PreReqValues
import com.valdano.appandroid.uil.observer.PreReqSDKObserver
import com.valdano.appandroid.uil.util.UILConstants
import com.valdano.appandroid.uil.util.UILUtils

object GeneratorManagerHelper {

    /**
     * Cleared and refilled as a whole by updateGeneratorsForCurrentDataCollectionAndResetState, so
     * it only ever holds the most recent set passed in.
     */
    private val lastFlushedGenerators: MutableSet<UILConstants.GeneratorName> by lazy {
        mutableSetOf()
    }

    private val generatorsListeningToPreReq: MutableSet<UILConstants.GeneratorName> by lazy {
        mutableSetOf()
    }

    /**
     * Stops pre-req observation first, then forgets every tracked generator, so the set is empty
     * once observation has ended.
     */
    fun unRegisterUILFromObservingPreReq() {
        PreReqSDKObserver.unregisterFromObserving()
        generatorsListeningToPreReq.clear()
    }

    fun onRemovePreReqOfGeneratorFromListening(
        generator: UILConstants.GeneratorName,
        preReqValues: PreReqValues
    ) {
        val generatorContractImpl = GeneratorManager.getGeneratorImplForGenerator(generator)

        if (generatorContractImpl == null) {
            UILLogger.error { "GeneratorManagerHelper Unable to get Contract Impl for Generator : $generator" }
            UILAnalyticManager.onContractImplNotFound(
                generator,
                UILConstants.UILContractNotFoundExceptionCases.GENERATOR_UNREGISTERED
            )
        } else {
            UILLogger.debug { "Removing Pre-req to listen for $generator" }
            PreReqSDKObserver.removePreReqFromObserving(generator, preReqValues)
        }
        // Runs in both branches, so the generator stops being tracked even when its contract impl
        // cannot be found.
        generatorsListeningToPreReq.remove(generator)
    }

    /**
     * Every input generator gets an entry. The config default is used when the app context is
     * null, when no disk path is available, or when the measured size is invalid.
     */
    fun getTotalFileSizeForGenerators(generators: Set<UILConstants.GeneratorName>): Map<UILConstants.GeneratorName, Long> {
        val context = UILInteractor.appContext
        val map = mutableMapOf<UILConstants.GeneratorName, Long>()
        if (context == null) {
            UILLogger.debug { "GeneratorManagerHelper  App context is null so fileSize will be picked from config" }
            generators.forEach {
                val totalFileSize = UILSharedPref.getDefaultFileSizeForGenerator()
                map[it] = totalFileSize
            }
        } else {
            generators.forEach {
                val filePath = GeneratorManager.getGeneratorImplForGenerator(it)?.getFileDiskPath()
                if (filePath != null) {
                    val totalFileSize = UILUtils.getGeneratorFileSize(context, filePath)
                    // -1 marks a size that could not be read, so it is replaced by the configured
                    // default rather than stored.
                    if (totalFileSize != -1L) {
                        UILLogger.debug { "GeneratorManagerHelper  valid total file size found for $it : $totalFileSize bytes" }
                        map[it] = totalFileSize
                    } else {
                        UILLogger.debug { "GeneratorManagerHelper  invalid file size found for $it :thus getting default size from config : $totalFileSize bytes" }
                        map[it] = UILSharedPref.getDefaultFileSizeForGenerator()
                    }
                } else {
                    map[it] = UILSharedPref.getDefaultFileSizeForGenerator()
                }
            }
        }
        return map
    }

    suspend fun getDataBeforeTimeOutAndSendForFlush(
        generator: UILConstants.GeneratorName, units: List<Any>?,
        maxNumberOfUnitsToCollect: Int,
    ) {
        // Records -1 when the generator returned null, which keeps that case apart from an empty
        // list, which records 0.
        UILFlushInvocationAnalyticsRegistry.setGeneratorDataPointCountReceived(
            generator,
            units?.size ?: -1
        )
        UILFlushInvocationAnalyticsRegistry.setGeneratorDataPointCountAsked(
            generator,
            maxNumberOfUnitsToCollect,
        )
        if (units != null && units.isNotEmpty()) {
            // Fewer units than requested means the generator's data is drained, so it is dropped
            // from further collection, but the units it did return are still forwarded below.
            if (units.size < maxNumberOfUnitsToCollect) {
                UILLogger.debug { "GeneratorManagerHelper Removing generator : $generator since less data point ${units.size} returned , expected size : $maxNumberOfUnitsToCollect" }
                GeneratorDataCollector.removeGeneratorFromDataCollection(generator)
            }
            UILLogger.debug { "GeneratorManagerHelper Got data from generator : $generator with units ${units.size} and requested units $maxNumberOfUnitsToCollect" }
            // Passes the unit count together with the byte length of the list's string form, so a
            // unit-size figure can be kept per generator.
            UILUtils.updateSizeOfUnitForGenerator(
                generator,
                units.size,
                units.toString().toByteArray().size
            )
            // take() caps the forwarded list at the requested count when a generator returns more
            // than it was asked for.
            IngestionManager.onDataCollectedFromGenerator(
                generator,
                units.take(maxNumberOfUnitsToCollect).toMutableList()
            )
        } else {
            UILLogger.debug { "GeneratorManagerHelper Removing generator : $generator since no data point returned" }
            GeneratorDataCollector.removeGeneratorFromDataCollection(generator)
            UILAnalyticManager.onNoDataCollectedForGenerator(generator)
        }
    }

    /**
     * Returns the size in bytes to collect from each generator for the current flush
     */
    fun getGeneratorsSizeToCollectForCurrentFlush(
        generatorWithTotalSize: Map<UILConstants.GeneratorName, Long>,
        removeGeneratorFromDataCollection: (UILConstants.GeneratorName) -> Unit,
        subtractSizeToCollectFromGenerator: (UILConstants.GeneratorName, Long) -> Unit
    ): Map<UILConstants.GeneratorName, Long> {
        // Total byte budget for the flush. For example, 3 parallel calls × 100 KB batch × 1024
        // gives 307200 bytes.
        val keys = UILSharedPref.getNumberOfParallelFlushCall()
        var sizeLeftForFlush: Long =
            (keys * UILSharedPref.getBatchSizeForFlushInKB() * 1024).toLong()  // bytes
        val generatorToSizeToCollect = mutableMapOf<UILConstants.GeneratorName, Long>()

        val generatorWithFlushImportance =
            GeneratorManager.getGeneratorWithFlushImportance(generatorWithTotalSize.keys)

        // Importance levels are visited in the returned order. Once the budget reaches 0, every
        // later level is skipped by the guard.
        UILUtils.getFlushImportanceInOrder().forEach { currentFlushImportance ->
            if (sizeLeftForFlush <= 0L) return@forEach
            // important generator for this flush happening
            val anchorImportantGenerator = mutableMapOf<UILConstants.GeneratorName, Int>()

            generatorWithFlushImportance.forEach { generatorAndPriority ->
                if (generatorAndPriority.value == currentFlushImportance.priority) {
                    anchorImportantGenerator[generatorAndPriority.key] = generatorAndPriority.value
                }
            }
            for (generatorName in anchorImportantGenerator.keys) {
                UILLogger.debug { "GeneratorManagerHelper Current generatorWithPriority : $generatorName " }

                val totalFileSize: Long? = generatorWithTotalSize[generatorName]
                // A file smaller than one data point is treated as holding no data, so the
                // generator is removed and gets no share of the budget.
                if (totalFileSize != null && totalFileSize < GeneratorManager.getDataPointSizeForGenerator(
                        generatorName
                    )
                ) {
                    UILLogger.debug { "GeneratorManagerHelper  $generatorName file size $totalFileSize bytes is less than its unit size indicating no data in file " }
                    // remove generator from list
                    removeGeneratorFromDataCollection(generatorName)
                } else if (totalFileSize != null && sizeLeftForFlush > totalFileSize) {
                    UILLogger.debug { "GeneratorManagerHelper  $generatorName file size $totalFileSize is less than  $sizeLeftForFlush so getting all data for this generator" }
                    // data completely picked from these file
                    generatorToSizeToCollect[generatorName] = totalFileSize
                    sizeLeftForFlush -= totalFileSize
                    removeGeneratorFromDataCollection(generatorName)
                } else {
                    UILLogger.debug { "GeneratorManagerHelper  $generatorName file size $totalFileSize is more than  $sizeLeftForFlush so sending only partial data for this generator" }
                    generatorToSizeToCollect[generatorName] = sizeLeftForFlush
                    subtractSizeToCollectFromGenerator(generatorName, sizeLeftForFlush)
                    sizeLeftForFlush = 0L
                    // skip the remaining generators of this importance
                    break
                }
            }
        }

        return generatorToSizeToCollect
    }


    fun getUnitsToCollectFromGenerator(
        generator: UILConstants.GeneratorName,
        sizeToCollect: Long
    ): Int {
        // Converts a byte share into units, then adds the configured buffer percentage. For
        // example, 10000 bytes at 200 bytes per unit with a 10% buffer gives 50 units, and 50 ×
        // 110 / 100 = 55 units.
        val dataPointSize = GeneratorManager.getDataPointSizeForGenerator(generator)
        UILLogger.debug { "GeneratorManagerHelper unitSize for $generator is $dataPointSize" }

        // buffer the get unit , to cover errors

        val unitsToCollect =
            ((sizeToCollect / dataPointSize) * (100 + UILSharedPref.getBufferPercentOfEventsToCollect())) / 100
        return unitsToCollect.toInt()
    }


    /**
     * Replaces the whole set with the given generators, so names from an earlier call do not carry
     * over.
     */
    fun updateGeneratorsForCurrentDataCollectionAndResetState(generators: Set<UILConstants.GeneratorName>) {
        lastFlushedGenerators.clear()
        lastFlushedGenerators.addAll(generators.toMutableSet())
    }

}
