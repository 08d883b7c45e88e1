package com.valdano.crm.contract.model.template

/**
 * A template kind that a placement scope supports; type is matched against a template's id.
 */
interface TemplateType {
    val type: String
}
