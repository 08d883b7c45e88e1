/*
 * Default shadow handler that never supplies a handler, so WidgetActionHandlerVisitor always falls
 * back to its type-based defaults; since the class is open, subclasses can override it for chosen
 * types.
 */
package com.valdano.base.section.action.widgetActionHandlerImpl

import com.valdano.base.section.action.ISectionViewModelActionHandler
import com.valdano.base.section.action.ShadowWidgetActionHandler
import com.valdano.base.section.model.SectionActionHandler

open class BaseShadowWidgetActionHandler:ShadowWidgetActionHandler() {

    override fun getWidgetActionHandlerImpl(
        type: String,
        sectionActionHandler: SectionActionHandler,
        sectionViewModelActionHandler: ISectionViewModelActionHandler
    ):WidgetActionHandlerImpl? {
        return null
    }
}
