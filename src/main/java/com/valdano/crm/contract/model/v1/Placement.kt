/*
 * Describes one version-1 placement as Gson maps it, binding the JSON key nav to clickNav; the
 * upgrade to the current Placement keeps scope, template and deferment.
 */
package com.valdano.crm.contract.model.v1

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.valdano.crm.contract.model.deferment.Deferment
import com.valdano.crm.contract.model.template.JsonTemplateModel

data class Placement(
    @SerializedName("scope")
    val scope :String,

    @SerializedName("template")
    val template: JsonTemplateModel,

    @SerializedName("nav")
    val clickNav: JsonObject?,

    @SerializedName("deferment")
    val deferment: Deferment?
)
