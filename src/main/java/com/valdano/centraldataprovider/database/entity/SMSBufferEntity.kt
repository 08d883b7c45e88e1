/*
 * Room row for the sms_buffer table, holding one buffered message's sender address, body, epoch
 * receive time and a full metadata string.
 */
package com.valdano.centraldataprovider.database.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sms_buffer")
@Keep
data class SMSBufferEntity(
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    //EPOCH TIME.
    @ColumnInfo(name = "time_received")
    val timeReceived: Long = 0,
    @ColumnInfo(name = "address")
    val address: String,
    @ColumnInfo(name = "body")
    val body: String,
    @ColumnInfo(name = "complete_meta")
    val completeMeta: String
)
