/*
 * A Serializable form description; fieldIds starts as an empty list, never null.
 */
package com.valdano.base.section.model

import java.io.Serializable

class SectionFormData : Serializable {
    var sectionType: String? = null
    var workFlowId: String? = null
    var fieldIds: List<String> = mutableListOf()
}
