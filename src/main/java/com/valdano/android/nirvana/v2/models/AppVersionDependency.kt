/*
 * Holds one dependency entry of an app version as Gson reads it from JSON. Gson fills the
 * annotated fields by key, and outside code can only read them. microAppDependency is the one
 * field callers may set. Equality, hashing and toString cover all seven fields, including the
 * locally attached microAppDependency.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName
import com.valdano.android.nirvana.v2.database.entities.MicroAppDependency

class AppVersionDependency {
    /**
     * Gson sets this field by reflection. If the JSON has no "id" key the field stays null, and
     * reading id or calling equals, hashCode or toString then throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("id")
    lateinit var id: String
        private set
    @SerializedName("dependencyType")
    var dependencyType: String? = null
        private set
    @SerializedName("targetFallbackUpdatePack")
    var targetFallbackUpdatePack: UpdatePack? = null
        private set
    @SerializedName("dependencyFiles")
    var dependencyFiles: List<FileInfo>? = null
        private set
    @SerializedName("targetUpdatePack")
    var targetUpdatePack: UpdatePack? = null
        private set
    @SerializedName("version")
    var version: Long = 0
        private set

    /**
     * Unlike the other fields, this one has a public setter. It is part of equals and hashCode, so
     * setting it on an instance already stored in a HashSet, or used as a map key, leaves that
     * instance filed under a stale hash.
     */
    var microAppDependency: MicroAppDependency? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppVersionDependency) return false

        if (dependencyType != other.dependencyType) return false
        if (id != other.id) return false
        if (version != other.version) return false
        if (dependencyFiles != other.dependencyFiles) return false
        if (targetUpdatePack != other.targetUpdatePack) return false
        if (targetFallbackUpdatePack != other.targetFallbackUpdatePack) return false
        if (microAppDependency != other.microAppDependency) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dependencyType?.hashCode() ?: 0
        result = 31 * result + id.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + (dependencyFiles?.hashCode() ?: 0)
        result = 31 * result + (targetUpdatePack?.hashCode() ?: 0)
        result = 31 * result + (targetFallbackUpdatePack?.hashCode() ?: 0)
        result = 31 * result + (microAppDependency?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AppVersionDependency(" +
                "dependencyType=$dependencyType, " +
                "id=$id, version=$version, " +
                "dependencyFiles=$dependencyFiles, " +
                "targetUpdatePack=$targetUpdatePack, " +
                "targetFallbackUpdatePack=$targetFallbackUpdatePack, " +
                "microAppDependency=$microAppDependency" +
                ")"
    }


}
