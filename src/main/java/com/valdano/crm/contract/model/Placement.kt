/*
 * Describes one placement for Gson to map to and from JSON. It pairs a required scope and template
 * with an optional fallback template and strategy, scheduling through deferment, recur and
 * expiresAt, and restrictions and tags.
 */
package com.valdano.crm.contract.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.valdano.crm.contract.model.deferment.Deferment
import com.valdano.crm.contract.model.template.JsonTemplateModel

/**
 * constraint stays a raw JsonObject, so its contents are never parsed into typed fields. When
 * built in Kotlin, inactive defaults to false and tags to a new empty mutable list.
 */
data class Placement(
    @SerializedName("scope")
    val scope: String,
    @SerializedName("category")
    val category: String? = null,
    @SerializedName("template")
    val template: JsonTemplateModel,
    @SerializedName("fallbackTemplate")
    val fallbackTemplate: JsonTemplateModel? = null,
    @SerializedName("constraint")
    val constraint: JsonObject? = null,
    @SerializedName("fallbackStrategy")
    val fallbackStrategy: String? = null,
    @SerializedName("properties")
    val properties: PlacementProperties? = null,
    @SerializedName("deferment")
    val deferment: Deferment? = null,
    @SerializedName("recur")
    val recur: Recur? = null,
    @SerializedName("expiresAt")
    val expiresAt: Long? = null,
    @SerializedName("restrictions")
    val restrictions: Restrictions? = null,
    @SerializedName("inactive")
    val inactive: Boolean = false,
    @SerializedName("tags")
    val tags: MutableList<String>? = mutableListOf<String>()
)
