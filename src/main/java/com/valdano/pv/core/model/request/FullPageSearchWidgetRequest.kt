package com.valdano.pv.core.model.request

import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData
import com.valdano.pv.core.widget.fullScreenSearchWidget.FullScreenSearchComponentData

/**
 * One page of a full-screen search: payload (search text, page number and size) is POSTed to url.
 */
class FullPageSearchWidgetRequest(
    type: String,
    val url: String,
    val payload: FullScreenSearchComponentData.Payload
) : BaseWidgetApiMetaData(type)
