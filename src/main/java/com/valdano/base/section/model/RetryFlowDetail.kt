/*
 * Serializable pair of an optional file and password, each named for its JSON key.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

import java.io.File
import java.io.Serializable

class RetryFlowDetail(
    @SerializedName("file") val file: File?,
    @SerializedName("password") val password: String?
) : Serializable
