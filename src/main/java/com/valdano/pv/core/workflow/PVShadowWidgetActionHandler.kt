/*
 * Supplies no widget action handler implementation: getWidgetActionHandlerImpl returns null for
 * every type, whatever section and view-model action handlers it receives.
 */
package com.valdano.pv.core.workflow

import com.valdano.base.section.action.ISectionViewModelActionHandler
import com.valdano.base.section.action.widgetActionHandlerImpl.BaseShadowWidgetActionHandler
import com.valdano.base.section.action.widgetActionHandlerImpl.WidgetActionHandlerImpl
import com.valdano.base.section.model.SectionActionHandler

open class PVShadowWidgetActionHandler : BaseShadowWidgetActionHandler() {

   override fun getWidgetActionHandlerImpl(
        type: String,
        sectionActionHandler: SectionActionHandler,
        sectionViewModelActionHandler: ISectionViewModelActionHandler,
    ): WidgetActionHandlerImpl? {
        return null
    }
}
