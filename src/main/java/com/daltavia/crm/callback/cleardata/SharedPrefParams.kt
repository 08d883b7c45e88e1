/*
 * A request for one preferences file; when clearPrefs is true, both removals and overrides are
 * skipped.
 */
package com.daltavia.crm.callback.cleardata

import androidx.annotation.Keep

@Keep
data class SharedPrefParams(
    val name: String,
    val clearPrefs: Boolean,
    val keysToClear: List<String>?,
    val overrides: List<SharedPrefKeyValue>?
)
