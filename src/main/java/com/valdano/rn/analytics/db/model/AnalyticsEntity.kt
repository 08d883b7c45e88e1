/*
 * One row of the analytics table, keyed by a caller-supplied string id; eventData needs a map
 * converter such as MapToString.
 */
package com.valdano.rn.analytics.db.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "analytics")
@Keep
data class AnalyticsEntity(
    @PrimaryKey(autoGenerate = false)
    val id: String,
    val app: String?,
    @ColumnInfo(name = "eventType")
    val eventType: String?,
    @ColumnInfo(name = "eventSchemaVersion")
    val eventSchemaVersion: String?,
    val time: String?,
    @ColumnInfo(name = "groupingKey")
    val groupingKey : String?,
    @ColumnInfo(name = "eventData")
    val eventData: Map<String, Any?>?
)
