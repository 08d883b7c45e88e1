/*
 * Groups a required workflow mapping with optional completion and back-override actions and
 * analytics values; it has no JSON annotations.
 */
package com.valdano.base.section.model

import com.valdano.base.section.model.actions.BaseSectionAction

import java.util.HashMap

class MoveToSectionActionMetaData(
    val sectionMapping: TemplateData.WorkflowMapping,
    val completionAction: BaseSectionAction?,
    val overrideBackAction: BaseSectionAction?,
    val analyticsMetadata: HashMap<String, Any>?,
)
