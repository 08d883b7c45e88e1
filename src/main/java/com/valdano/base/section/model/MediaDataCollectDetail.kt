/*
 * Serializable, JSON-bound bundle of a type plus title, subtitle, action, placeholder and error
 * texts.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is optional. cancelable is the only one with a non-null default (true) and the only
 * one that can be reassigned.
 */
class MediaDataCollectDetail(
    @SerializedName("type") val type: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("actionText") val actionText: String? = null,
    @SerializedName("placeholderText") val placeholderText: String? = null,
    @SerializedName("errorMessage") val errorMessage: String? = null,
    @SerializedName("cancelable") var cancelable: Boolean? = true
) : Serializable
