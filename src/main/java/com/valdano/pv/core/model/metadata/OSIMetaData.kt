/*
 * Joins the init PVMetaData with the interaction type, component kit version, workflow type and
 * nested section mappings.
 */
package com.valdano.pv.core.model.metadata

import com.valdano.base.section.model.TemplateData
import java.io.Serializable

/**
 * Java serialization of this object needs the map values to be serializable as well.
 */
data class OSIMetaData(
    val initMetaData: PVMetaData,
    val sectionInteractionType: String,
    val componentKitVersion: Int,
    val workflowSectionMapping: Map<String, Map<String, TemplateData.SectionMapping>>?,
    val workflowType: String?
) : Serializable
