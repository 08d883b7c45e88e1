/*
 * Gson-mapped, serializable retry settings: every field is nullable and defaults to null, so
 * absent keys stay null, and errorMsg reads the key "errorMessage".
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RetryPropertyData(
    @SerializedName(value = "retryEnabled")
    val retryEnabled: Boolean? = null,
    @SerializedName(value = "errorMessage")
    val errorMsg: String? = null,
    @SerializedName(value = "retryMessage")
    val retryMessage: String? = null,
    @SerializedName(value = "retryButtonText")
    val retryButtonText: String? = null
) : Serializable
