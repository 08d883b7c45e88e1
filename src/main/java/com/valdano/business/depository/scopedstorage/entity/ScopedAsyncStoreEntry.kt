/*
 * Room table row holding a nullable string value, keyed by the key and namespace pair, so each
 * pair has exactly one row.
 */
package com.valdano.business.depository.scopedstorage.entity

import androidx.room.Entity
import androidx.room.Index

@Entity(tableName = "scopedAsyncStoreEntry", primaryKeys = ["key", "namespace"], indices = [Index(value = ["key", "namespace"])])
data class ScopedAsyncStoreEntry(
    val key: String,
    val value: String?,
    val namespace: String
)
