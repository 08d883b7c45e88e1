/*
 * Section action handler whose analytics callback takes every event and its data and does nothing
 * with them.
 */
package com.valdano.business.pv

import com.valdano.base.section.model.SectionActionHandler

class PBSectionActionHandler: SectionActionHandler {
    override fun sendAnalyticsEvent(event: String, eventData: HashMap<String, Any>?) {

    }
}
