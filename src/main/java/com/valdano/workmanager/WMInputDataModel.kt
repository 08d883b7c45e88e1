/*
 * Holds job input; ScheduleJob uses tag as the unique work name.
 */
package com.valdano.workmanager

import androidx.annotation.Keep

@Keep
data class WMInputDataModel(
    val tag: String,
    val message: String,
    val userId: String? = null,
    val taskState: String
)
