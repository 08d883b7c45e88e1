/*
 * Describes a bundle dependency (name, version, id, version id) parsed by Gson. Its properties are
 * read-only outside the class, and equality covers all four fields.
 * EntryPointDetails.resolveDependency picks from lists of these by bundleId and version.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

class Dependency {
    @SerializedName("bundleName")
    var bundleName: String? = null
        private set
    @SerializedName("version")
    var version: Long = 0
        private set
    @SerializedName("bundleId")
    lateinit var bundleId: String
        private set
    @SerializedName("bundleVersionId")
    var bundleVersionId: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Dependency) return false
        if (bundleName != other.bundleName) return false
        if (version != other.version) return false
        if (bundleId != other.bundleId) return false
        if (bundleVersionId != other.bundleVersionId) return false
        return true
    }

    override fun hashCode(): Int {
        // Worked case: with bundleName null, version 0 and bundleVersionId null, result goes 0,
        // then 0, then h, then 31*h, where h is bundleId's hash.
        var result = bundleName?.hashCode() ?: 0
        result = 31 * result + version.hashCode()
        result = 31 * result + bundleId.hashCode()
        result = 31 * result + (bundleVersionId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Dependency(" +
                "bundleName=$bundleName, " +
                "version=$version, " +
                "bundleId=$bundleId, " +
                "bundleVersionId=$bundleVersionId" +
                ")"
    }
}
