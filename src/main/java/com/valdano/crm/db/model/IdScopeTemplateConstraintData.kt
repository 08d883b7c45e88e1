/*
 * Holds one row's id, scope and template, plus optional fallback and constraint text.
 */
package com.valdano.crm.db.model

data class IdScopeTemplateConstraintData(
    val _id: Long, val scope: String, val template: String, val fallbackTemplate: String?,
    val constraint: String?, val fallbackStrategy: String?
)
