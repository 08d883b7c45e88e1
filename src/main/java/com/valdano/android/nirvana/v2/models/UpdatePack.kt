/*
 * Describes an update pack by target version id, remote location, checksum type, checksum value
 * and size.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

/**
 * Every string field is nullable, so callers must handle absent values, while packSize is a
 * non-null Long.
 */
data class UpdatePack(
    @SerializedName("targetVersionId")
    var targetVersionId: String?,
    @SerializedName("remotePackLocation")
    var remotePackLocation: String?,
    @SerializedName("packChecksumType")
    var packChecksumType: String?,
    @SerializedName("packChecksum")
    var packChecksum: String?,
    @SerializedName("packSize")
    var packSize: Long
)
