/*
 * Describes one model by its name and absolute path, with the FileMeta entries for its files kept
 * under filesInfo.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

data class TensorFlowLiteModel constructor(
    @SerializedName("filesInfo")
    val filesInfo: List<FileMeta>,
    @SerializedName("name")
    val name: String,
    @SerializedName("absolutePath")
    val absolutePath: String,
)
