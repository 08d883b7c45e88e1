/*
 * In-app placement record in which template is the only mutable field, while params, constraint
 * and fallbacks are plain strings.
 */
package com.valdano.crm.db.entity

data class InAppPlacement(
    val messageId: String,
    val inactive: Boolean,
    val tags: List<String>?,
    val scope: String,
    val templateId: String,
    val templateParams: String,
    val templateGroupParams: String,
    var template: String,
    val groupingKey: String?,
    val deferredTill: Long,
    val retryTill: Long,
    val seen: Boolean,
    val constraint: String?,
    val fallbackTemplate: String?,
    val fallbackStrategy: String?,
    val state: String
)
