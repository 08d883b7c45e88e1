/*
 * Extends the base widget style applicator factory and, on construction, registers a label style
 * applicator under the STYLE_LABEL key.
 */
package com.valdano.pv.core.workflow

import obsavex.style.applicator.StyleLabelWidgetStyleApplicator
import obsavex.style.factory.BaseWidgetStyleApplicatorFactory

open class PVStyleApplicatorFactory : BaseWidgetStyleApplicatorFactory() {
    init {
        register("STYLE_LABEL", StyleLabelWidgetStyleApplicator())
    }
}
