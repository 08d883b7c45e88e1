package com.valdano.pv.core.model.request

import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData

/**
 * The searchable list's items are fetched with a GET on sourceUrl.
 */
class SearchableListWidgetApiMetaData(
    type: String,
    val sourceUrl: String
) : BaseWidgetApiMetaData(type)
