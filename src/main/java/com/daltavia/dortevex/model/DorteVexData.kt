/*
 * Carries a message with optional payload, pending course counts, error text, cache flags,
 * timestamps and status code; numeric fields default to -1.
 */
package com.daltavia.dortevex.model

data class DorteVexData(
    val msg: String?,
    val data: String? = null,
    val mandatoryPendingCourseCount:Int = -1,
    val allPendingCourseCount:Int = -1,
    val exception:String? =null,
    val isFromCache:Boolean = false,
    val lastAPISuccessUpdatedEpochTimeStamp:Long = -1,
    val isCached:Boolean = false,
    val lastDateTimeOfCache:Long = -1,
    val statusCode: Int = -1
)
