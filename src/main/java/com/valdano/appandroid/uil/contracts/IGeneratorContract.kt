/*
 * Defines what each data generator supplies: pre-requisite constraints, suspending batch fetches,
 * unit byte size, metadata, disk path and fetch timeout, plus a callback reporting flushed units
 * and failures.
 */
package com.valdano.appandroid.uil.contracts

import com.valdano.appandroid.uil.models.GeneratorMetaData
import com.valdano.appandroid.uil.models.PreReqValues

interface IGeneratorContract {
    fun getPreRequisiteConstraints(): PreReqValues

    suspend fun getDataFromGenerator(numberOfUnits: Int): List<Any>

    fun onUnitsIngested(numberOfUnitsFlushed: Int, failedData: List<Any>)

    fun getSizeOfDataPointInBytes(): Long

    fun getGeneratorMetaData(): GeneratorMetaData

    fun getFileDiskPath(): String

    fun getTimeoutToGetDataInMs(): Long
}
