/*
 * Exposes one shared constant, the BLOCKER_PROGRESS section interaction type.
 */
package com.valdano.pv.core.constants

import com.valdano.base.section.utils.SectionInteractionType

class PVConstants {
    companion object {
        val PV_SECTION_INTERACTION_TYPE = SectionInteractionType.BLOCKER_PROGRESS
    }
}
