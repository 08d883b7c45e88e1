/*
 * Maps the update response for one app version and track from JSON through Gson. It carries the
 * pack's remote path, a dependency file descriptor and an optional list of AppVersionDependency
 * entries. Annotated fields are read-only outside the class, while microApp can be set so callers
 * can link the response to a MicroApp. Equality and hashing compare every field, and nested lists
 * are compared element by element through each element's own equals.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName
import com.valdano.android.nirvana.v2.database.entities.MicroApp

class AppVersionSpecificUpdateResponse {
    @SerializedName("appVersion")
    var appVersion: Long = 0
        private set
    @SerializedName("track")
    var track: Long = 0
        private set
    @SerializedName("updationType")
    lateinit var updationType: String
        private set
    @SerializedName("packRemotePath")
    lateinit var packRemotePath: String
        private set
    @SerializedName("dependencyFile")
    lateinit var dependencyFile: FileInfo
        private set
    @SerializedName("appVersionDependencies")
    var appVersionDependencies: List<AppVersionDependency>? = null
        private set

    /**
     * This field is part of equals and hashCode, so assigning it after the response has gone into
     * a hashed collection changes its hash.
     */
    var microApp: MicroApp? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppVersionSpecificUpdateResponse) return false
        if (appVersion != other.appVersion) return false
        if (track != other.track) return false
        if (updationType != other.updationType) return false
        if (packRemotePath != other.packRemotePath) return false
        if (dependencyFile != other.dependencyFile) return false
        if (appVersionDependencies != other.appVersionDependencies) return false
        if (microApp != other.microApp) return false
        return true
    }

    override fun hashCode(): Int {
        var result = appVersion.hashCode()
        result = 31 * result + track.hashCode()
        result = 31 * result + updationType.hashCode()
        result = 31 * result + packRemotePath.hashCode()
        result = 31 * result + dependencyFile.hashCode()
        result = 31 * result + (appVersionDependencies?.hashCode() ?: 0)
        result = 31 * result + (microApp?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AppVersionSpecificUpdateResponse(" +
                "appVersion=$appVersion, " +
                "track=$track, " +
                "updationType=$updationType, " +
                "packRemotePath=$packRemotePath, " +
                "dependencyFile=$dependencyFile, " +
                "appVersionDependencies=$appVersionDependencies, " +
                "microApp=$microApp" +
                ")"
    }


}
