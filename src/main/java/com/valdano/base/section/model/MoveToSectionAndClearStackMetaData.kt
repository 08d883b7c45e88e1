/*
 * Same shape as MoveToSectionActionMetaData plus an optional popTillFragmentMappingId; only
 * sectionMapping is required, and all properties are read-only.
 */
package com.valdano.base.section.model

import com.valdano.base.section.model.actions.BaseSectionAction

import java.util.HashMap

class MoveToSectionAndClearStackMetaData(
    val sectionMapping: TemplateData.WorkflowMapping,
    val popTillFragmentMappingId: String?,
    val completionAction: BaseSectionAction?,
    val overrideBackAction: BaseSectionAction?,
    val analyticsMetadata: HashMap<String, Any>?,
)
