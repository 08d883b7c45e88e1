/*
 * Wraps the single entry point stored under the JSON key "default". Equality, hash and text all
 * come from that EntryPointDetails, and calling them before Gson has set it throws.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

class EntryPoints {
    @SerializedName("default")
    lateinit var default: EntryPointDetails
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryPoints) return false
        if (default != other.default) return false
        return true
    }

    override fun hashCode(): Int {
        return default.hashCode()
    }

    override fun toString(): String {
        return "EntryPoints(default=$default)"
    }
}
