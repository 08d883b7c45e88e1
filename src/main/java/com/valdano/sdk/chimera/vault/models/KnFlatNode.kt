/*
 * Wraps a single KnNode that Gson reads under the key "flatNode".
 */
package com.valdano.sdk.chimera.vault.models

import com.google.gson.annotations.SerializedName

data class KnFlatNode(
    @SerializedName("flatNode")
    val flatNode: KnNode
)
