/*
 * Room entity for the messageDataStore table, holding an optional data string under a non-null
 * messageId primary key.
 */
package com.valdano.appandroid.bullhorn.datasource.database.entities

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "messageDataStore")
class MessageDataStoreEntity(
    @PrimaryKey
    @ColumnInfo(name = "messageId")
    @NonNull
    val messageId: String,
    @ColumnInfo(name = "data")
    val data: String?
)
