package com.valdano.business.depository.core.location.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "location")
@Keep
data class LocationEntity(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    val ingestedTimeStamp: Long,
    val latitude: Double,
    val longitude: Double,
)
