/*
 * Pairs a file name with its absolute path for Gson. Both fields are private with no getters, so
 * instances serve only for comparison, hashing and printing.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

class FileMeta(
        @SerializedName("name")
        private val name: String,
        @SerializedName("absolutePath")
        private val absolutePath: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileMeta) return false

        if (name != other.name) return false
        if (absolutePath != other.absolutePath) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: name "a" (hash 97) and path "b" (hash 98) give 31*97+98 = 3105.
        var result = name.hashCode()
        result = 31 * result + absolutePath.hashCode()
        return result
    }

    override fun toString(): String {
        return "FileMeta(name=$name, absolutePath=$absolutePath)"
    }
}
