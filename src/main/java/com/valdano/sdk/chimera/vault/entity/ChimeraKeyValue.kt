/*
 * Holds one cached keyId entry; response is required, while crux and maxVersion may be null.
 */
package com.valdano.sdk.chimera.vault.entity

import androidx.annotation.NonNull

data class ChimeraKeyValue(
        val keyId: String,
        @NonNull val response: String,
        val crux: String?,
        val maxVersion: Long?)
