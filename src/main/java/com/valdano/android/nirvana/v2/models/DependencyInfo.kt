/*
 * Immutable version and bundleId pair for Gson; it has no equals override, so instances compare by
 * identity.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

class DependencyInfo(
        @SerializedName("version")
        val version: Long,
        @SerializedName("bundleId")
        val bundleId: String
)
