package com.valdano.pv.core.model.request

import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData

/**
 * The summary widget's steps are fetched with a GET on url.
 */
class SummaryWidgetApiMetaData(
    type: String,
    val url: String
) : BaseWidgetApiMetaData(type)
