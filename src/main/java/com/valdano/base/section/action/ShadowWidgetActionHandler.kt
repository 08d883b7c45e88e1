/*
 * Extension point that may supply a custom handler for a widget type; returning null makes
 * WidgetActionHandlerVisitor use its own type-based default.
 */
package com.valdano.base.section.action

import com.valdano.base.section.action.widgetActionHandlerImpl.WidgetActionHandlerImpl
import com.valdano.base.section.model.SectionActionHandler

abstract class ShadowWidgetActionHandler {
    abstract fun getWidgetActionHandlerImpl(
        type: String,
        sectionActionHandler: SectionActionHandler,
        sectionViewModelActionHandler: ISectionViewModelActionHandler
    ):WidgetActionHandlerImpl?
}
