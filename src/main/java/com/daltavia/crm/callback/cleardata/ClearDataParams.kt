/*
 * The top-level wipe request that Gson parses. Each null section is skipped.
 */
package com.daltavia.crm.callback.cleardata

import androidx.annotation.Keep

@Keep
data class ClearDataParams(
    val storageParams: StorageParams?,
    val sharedPrefParams: List<SharedPrefParams>?,
    val databaseParams: List<DatabaseParams>?
)
