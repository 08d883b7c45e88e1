/*
 * Holds one stored dependency resource, with Gson names equal to the property names;
 * dependencyType may be null.
 */
package com.valdano.android.nirvana.v2.database.entities

import com.google.gson.annotations.SerializedName

data class MicroAppDependency(
    @SerializedName("resourceId")
    val resourceId: String,
    @SerializedName("resourceDir")
    val resourceDir: String,
    @SerializedName("dependencyType")
    val dependencyType: String?,
    @SerializedName("resourceVersion")
    val resourceVersion: Long
)
