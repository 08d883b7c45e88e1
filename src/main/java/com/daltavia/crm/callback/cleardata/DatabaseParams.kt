/*
 * One database entry; deleting the whole file takes precedence over clearing the table list.
 */
package com.daltavia.crm.callback.cleardata

import androidx.annotation.Keep

@Keep
data class DatabaseParams(
    val name: String,
    val deleteDatabase: Boolean,
    val tablesToClear: List<String>?
)
