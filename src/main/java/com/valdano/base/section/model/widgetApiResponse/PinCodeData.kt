/*
 * Carries optional state, country and city strings, each null when not given, with value equality.
 */
package com.valdano.base.section.model.widgetApiResponse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PinCodeData (@SerializedName("state")val state: String? = null, @SerializedName("country")val country: String
    ? = null, @SerializedName("city")val city: String? = null): Serializable
