/*
 * Describes an entry point (type, bundle, component, url, version) parsed by Gson, and can pick
 * the matching Dependency from a list. type and bundleName are private with no accessors, so they
 * affect only equality, hashing and toString.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

class EntryPointDetails {
    @SerializedName("type")
    private lateinit var type: String
    @SerializedName("bundleName")
    private lateinit var bundleName: String
    @SerializedName("componentName")
    lateinit var componentName: String
        private set
    @SerializedName("url")
    lateinit var url: String
        private set
    @SerializedName("version")
    var version: Long = 0
        private set
    @SerializedName("bundleId")
    lateinit var bundleId: String
        private set

    /**
     * Keeps entries whose bundleId matches this one, then returns the first of those with the same
     * version, so list order decides among duplicates. A null list or no match gives null.
     * Example: for bundleId b1, version 2 and the list [(b1,1),(b2,2),(b1,2)], filtering leaves
     * [(b1,1),(b1,2)] and the result is (b1,2).
     */
    fun resolveDependency(dependencies: List<Dependency>?): Dependency? =
            dependencies?.filter {
                it.bundleId == bundleId
            }?.firstOrNull {
                it.version == version
            }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryPointDetails) return false

        if (type != other.type) return false
        if (bundleName != other.bundleName) return false
        if (componentName != other.componentName) return false
        if (url != other.url) return false
        if (version != other.version) return false
        if (bundleId != other.bundleId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + bundleName.hashCode()
        result = 31 * result + componentName.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + bundleId.hashCode()
        return result
    }

    override fun toString(): String {
        return "EntryPointDetails(" +
                "type=$type, " +
                "bundleName=$bundleName, " +
                "componentName=$componentName, " +
                "url=$url, " +
                "version=$version, " +
                "bundleId=$bundleId" +
                ")"
    }


}
