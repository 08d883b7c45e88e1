package com.valdano.business.depository.scopedstorage.entity

/**
 * Equality and hashCode compare key, value and namespace together.
 */
data class ScopedAsyncStoreEntry(
    val key: String,
    val value: String?,
    val namespace: String
)
