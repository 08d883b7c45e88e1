/*
 * Template model that keeps a nullable serialised string and returns itself.
 */
package com.valdano.crm.core.model

class UnknownTemplateModel(private val serialisedTemplate: String?) : TemplateModel() {
    override fun getTemplateModel(): TemplateModel =
        this
}
