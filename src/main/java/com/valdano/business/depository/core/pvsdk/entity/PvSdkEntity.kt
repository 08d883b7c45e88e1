/*
 * One saved workflow record keyed by workflowId; every field but metaData is required, and @Keep
 * holds the class through code shrinking.
 */
package com.valdano.business.depository.core.pvsdk.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "PvSdkTable")
@Keep
data class PvSdkEntity(
    @PrimaryKey val workflowId: String,
    val workflowType: String,
    val intent: String,
    val merchantId: String,
    val deeplinkNav: String,
    val metaData: String?,
)
