package com.valdano.pv.core.model.request

import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData

/**
 * The product list is fetched with a GET on sourceUrl.
 */
class ProductListApiMetaData(
    type: String,
    val sourceUrl: String
) : BaseWidgetApiMetaData(type)
