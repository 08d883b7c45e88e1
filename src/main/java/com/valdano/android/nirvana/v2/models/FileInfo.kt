/*
 * Describes a file by its path, a checksum and a checksum type string, as Gson reads them; all
 * three properties are lateinit and read-only outside the class.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

class FileInfo {
    @SerializedName("path")
    lateinit var path: String
        private set
    @SerializedName("checksum")
    lateinit var checksum: String
        private set
    @SerializedName("checksumType")
    lateinit var checksumType: String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileInfo) return false

        // Two instances are equal only if path, checksum and checksumType all match as exact
        // strings, so a checksum that differs only in letter case makes them unequal.
        if (path != other.path) return false
        if (checksum != other.checksum) return false
        if (checksumType != other.checksumType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + checksum.hashCode()
        result = 31 * result + checksumType.hashCode()
        return result
    }

    override fun toString(): String {
        return "FileInfo(" +
                "path=$path, " +
                "checksum=$checksum, " +
                "checksumType=$checksumType" +
                ")"
    }


}
