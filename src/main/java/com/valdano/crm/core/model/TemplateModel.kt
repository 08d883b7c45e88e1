/*
 * Base for Gson-mapped template models, whose templateId defaults to empty.
 */
package com.valdano.crm.core.model

import com.google.gson.annotations.SerializedName

abstract class TemplateModel(
    @SerializedName("templateId")
    val templateId: String = ""
) {
    abstract fun getTemplateModel(): TemplateModel
}
