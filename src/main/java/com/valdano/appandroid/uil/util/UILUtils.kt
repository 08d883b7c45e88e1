package com.valdano.appandroid.uil.util

import android.content.Context
import com.valdano.appandroid.uil.UILInteractor
import com.valdano.appandroid.uil.concurrency.UILExecutor
import com.valdano.appandroid.uil.config.UILSharedPref
import com.valdano.appandroid.uil.core.generator.GeneratorManager
import com.valdano.appandroid.uil.logging.UILLogger
import com.valdano.appandroid.uil.models.PreReqValues
import com.valdano.appandroid.uil.observer.PreReqSDKObserverHelper
import com.valdano.appandroid.uil.util.UILConstants.GeneratorFlushImportanceEvents
import com.valdano.appandroid.uil.util.UILConstants.PreReqType
import com.valdano.appandroid.uil.util.UILConstants.GeneratorName
import kotlinx.coroutines.launch
import java.io.File

object UILUtils {
    /**
     * Get the size of generator specific data point in bytes
     * @return Size in bytes of generator specific data point
     * @param defaultDataPointSizeBytes This value is returned if the previous
     * data point size is not known
     */
    fun getSizeOfUnitForGenerator(
        generator: GeneratorName,
        defaultDataPointSizeBytes: Long
    ): Long {
        return UILSharedPref.getDataPointSizeForGeneratorInBytes(generator.toString()) {
            defaultDataPointSizeBytes
        }
    }

    /**
     * Calculate the moving average of the size of data point for generator
     */
    fun updateSizeOfUnitForGenerator(
        generator: GeneratorName,
        numberOfDataPoints: Int,
        dataPointsSize: Int
    ) {
        // Runs asynchronously, so the stored size changes only after this returns. Exceptions go
        // to the executor's handler.
        UILExecutor.UILThreadTask.taskScope.launch(UILExecutor.exceptionHandler) {
            val dataPointSizeInBytesForGenerator = GeneratorManager.getDataPointSizeForGenerator(generator)
            // Batches smaller than their point count, an average under one byte, are ignored.
            if (dataPointsSize < numberOfDataPoints) return@launch
            val currentSize = dataPointsSize / numberOfDataPoints
            // The old size has weight 10 and the new sample weight 1. For example, old 100 and new
            // 210 give (1000 + 210) / 11 = 110.
            UILSharedPref.commitDataPointSizeForGeneratorInBytes(
                generator.toString(),
                ((dataPointSizeInBytesForGenerator * 10) + currentSize) / 11
            )
        }
    }

    fun getGeneratorFileSize(context: Context, filename: String): Long {
        try {
            val generatorFile = File(context.filesDir, filename)
            // -1 stands for a missing file or a read failure. An existing empty file gives 0.
            return if (generatorFile.exists()) {
                generatorFile.length()
            } else {
                -1L
            }
        } catch (ex: Exception) {
            UILLogger.error { "Exception in reading generator file" }
        }
        return -1
    }

    /**
     * The preRequisites set for generators are the conditions on which the
     * generator can be started
     * Use this fn to check if the current app states satisfies the generator's
     * preRequisite
     */
    fun isCurrentStateSatisfied(preReqValues: PreReqValues): Boolean {
        // An empty list places no constraint on its category. appEvents is not checked here.
        if (preReqValues.appState.isNotEmpty() && !preReqValues.appState.contains(
                PreReqSDKObserverHelper.latestRecordedPreReqStateValues[PreReqType.APP_STATE]
            )
        ) return false
        if (preReqValues.userAppState.isNotEmpty() && !preReqValues.userAppState.contains<Any?>(
                PreReqSDKObserverHelper.latestRecordedPreReqStateValues[PreReqType.USER_APP_STATE]
            )
        ) return false
        if (preReqValues.appHealthState.isNotEmpty() && !preReqValues.appHealthState.contains<Any?>(
                PreReqSDKObserverHelper.latestRecordedPreReqStateValues[PreReqType.APP_HEALTH_STATE]
            )
        ) return false
        return true
    }

    /**
     * Use this helper fn to check for at least one value in preReq values
     */
    fun checkForAtLeastOnePreReqValue(preReqValues: PreReqValues): Boolean {
        // appEvents counts here even though isCurrentStateSatisfied does not check it.
        return preReqValues.appState.isNotEmpty()
                || preReqValues.userAppState.isNotEmpty()
                || preReqValues.appHealthState.isNotEmpty()
                || preReqValues.appEvents.isNotEmpty()
                || preReqValues.deviceHomePressEvents.isNotEmpty()
    }

    /**
     * Use this helper fn to check if the critical threshold has been reached or not
     */
    suspend fun isCriticalThresholdFileSizeBreached(): Boolean {
        // The result is false whether or not this access throws.
        try {
            UILInteractor.uilContractImpl
        } catch (ex: Exception) {
            UILLogger.error { "Exception in isCriticalThresholdBreached() : ${ex.localizedMessage}" }
        }
        return false
    }

    fun getFlushImportanceInOrder(): List<GeneratorFlushImportanceEvents> {
        // values() returns a new array on each call, so sorting it in place leaves the enum
        // untouched. Highest priority comes first, and equal priorities keep their declaration
        // order.
        val array = GeneratorFlushImportanceEvents.values()
        array.sortByDescending {
            it.priority
        }
        return array.toList()
    }

}
