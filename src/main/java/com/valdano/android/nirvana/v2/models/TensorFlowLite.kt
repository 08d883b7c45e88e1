/*
 * Wraps the list of TensorFlowLiteModel entries found under the tensorFlowLiteModels key.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

data class TensorFlowLite constructor(
    @SerializedName("tensorFlowLiteModels")
    val tensorFlowLiteModels: List<TensorFlowLiteModel>
)
