/*
 * Combines the app-level and version-level update responses carried by one reply, each read from
 * its own JSON key.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

class AppUpdateClientResponse(
    @SerializedName("appSpecificUpdateResponse")
    var appSpecificUpdateResponse: AppSpecificUpdateResponse,
    @SerializedName("appVersionSpecificUpdateResponse")
    var appVersionSpecificUpdateResponse: AppVersionSpecificUpdateResponse
)
