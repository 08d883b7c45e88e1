package com.valdano.pv.core.model.metadata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The v2 API logs in with the temporary access token the host hands over.
 */
class APIVersionV2(@SerializedName("tempAccessToken") val tempAccessToken: String) :
    APIMetaData("v2"), Serializable
