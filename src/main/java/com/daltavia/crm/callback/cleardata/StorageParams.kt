/*
 * Carries the clear-data options: full-wipe flags for app storage and cache, plus optional path
 * lists to clear.
 */
package com.daltavia.crm.callback.cleardata

import androidx.annotation.Keep

@Keep
data class StorageParams(
    val deleteAllAppStorage: Boolean,
    val appStoragePathsToClear: List<String>?,
    val deleteAllCache: Boolean?,
    val cachePathsToClear: List<String>?
)
