/*
 * Extends section live data with optional analytics metadata, unset by default.
 */
package com.valdano.pv.core.workflow

import com.valdano.base.section.SectionLiveData
import com.valdano.pv.core.model.AnalyticsData

class PVLiveData: SectionLiveData() {

    var analyticsMetadata: AnalyticsData? = null
}
