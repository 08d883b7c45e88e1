/*
 * Gson-serialisable file description whose JSON keys match the property names; only fileType may
 * be null.
 */
package com.valdano.ncore.network.util

import com.google.gson.annotations.SerializedName

data class FileModel(
    @SerializedName("name")
    val name: String,
    @SerializedName("fileName")
    val fileName: String,
    @SerializedName("filePath")
    val filePath: String,
    @SerializedName("fileType")
    val fileType: String?
)
