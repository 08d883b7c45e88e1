/*
 * Widget API metadata for one media upload: the local file path, the target URL, and the document
 * type and label.
 */
package com.valdano.pv.core.model.request

import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData

class MediaUploadApiMetaData(
    type: String,
    val mediaFilePath: String,
    val uploadUrl: String,
    val documentType: String,
    val documentLabel: String,
    val password : String? = null
) : BaseWidgetApiMetaData(type)
