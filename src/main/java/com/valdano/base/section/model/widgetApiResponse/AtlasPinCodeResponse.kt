/*
 * Pairs a success flag with optional PIN code details that default to null.
 */
package com.valdano.base.section.model.widgetApiResponse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AtlasPinCodeResponse(@SerializedName("success") val success:Boolean, @SerializedName("data") val data: PinCodeData?=null):
    Serializable
