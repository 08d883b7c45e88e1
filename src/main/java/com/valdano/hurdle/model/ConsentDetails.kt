/*
 * Serializable wrapper for the consent id list, mapped from consentIds.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ConsentDetails(
    @SerializedName("consentIds") val consentIds: ArrayList<String>
): Serializable
