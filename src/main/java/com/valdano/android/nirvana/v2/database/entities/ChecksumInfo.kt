package com.valdano.android.nirvana.v2.database.entities

import com.google.gson.annotations.SerializedName

/**
 * Resource info corresponding to a File
 *
 * @param path Path of the File
 * @param resourceDir Resource directory the File belongs to
 * @param checksum File's Checksum
 * @param checksumType Type of Hash Algorithm used to compute the Hash
 */
data class ChecksumInfo(
    @SerializedName("path")
    val path: String,
    @SerializedName("resourceDir")
    val resourceDir: String,
    @SerializedName("checksum")
    val checksum: String,
    @SerializedName("checksumType")
    val checksumType: String
)
