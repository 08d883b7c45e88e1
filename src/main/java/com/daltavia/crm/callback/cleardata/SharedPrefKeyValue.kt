/*
 * One preference override; value is cast according to type, which is matched without regard to
 * case.
 */
package com.daltavia.crm.callback.cleardata

import androidx.annotation.Keep

@Keep
data class SharedPrefKeyValue(
    val key: String,
    val value: Any,
    val type: String
)
