/*
 * Widget API metadata that pairs a verification URL with a document number, on top of the base
 * type.
 */
package com.valdano.pv.core.model.request

import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData

class DocVerifyWidgetApiMetaData(
    type: String,
    val verificationUrl: String,
    val documentNumber: String
) : BaseWidgetApiMetaData(type)
