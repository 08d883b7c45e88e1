/*
 * Chooses and attaches the action handler for one section component. setWidgetActionHandler first
 * asks the injected ShadowWidgetActionHandler for a handler for the component's type, and only
 * when that returns null does it fall back to a built-in mapping from type string to handler
 * class. Every handler built here shares the same SectionActionHandler and
 * ISectionViewModelActionHandler passed to this class.
 */
package com.valdano.base.section

import com.valdano.base.section.action.ISectionViewModelActionHandler
import com.valdano.base.section.action.ShadowWidgetActionHandler
import com.valdano.base.section.action.widgetActionHandlerImpl.FormActionHandlerImpl
import com.valdano.base.section.action.widgetActionHandlerImpl.MediaWidgetActionHandlerImpl
import com.valdano.base.section.action.widgetActionHandlerImpl.MultiCheckBoxActionHandlerImpl
import com.valdano.base.section.action.widgetActionHandlerImpl.WidgetActionHandlerImpl
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData

class WidgetActionHandlerVisitor(
    private val sectionActionHandler: SectionActionHandler,
    private val sectionViewModelActionHandler: ISectionViewModelActionHandler,
    private val shadowWidgetActionHandler: ShadowWidgetActionHandler,
) {

    /**
     * Overwrites sectionComponentData.actionHandler in place, so whatever handler it held before
     * is replaced in both branches.
     */
    fun setWidgetActionHandler(sectionComponentData: SectionComponentData) {
        when(val actionHandlerObj = checkForShadowWidgetActionHandler(sectionComponentData)) {
            null -> setDefaultWidgetActionHandler(sectionComponentData)
            else -> sectionComponentData.actionHandler = actionHandlerObj
        }
    }

    /**
     * The shadow handler gets the type and both shared handlers, so it can build its own handler;
     * a null result means the default mapping is used.
     */
    private fun checkForShadowWidgetActionHandler(sectionComponentData: SectionComponentData): WidgetActionHandlerImpl? {
        return shadowWidgetActionHandler.getWidgetActionHandlerImpl(
            sectionComponentData.type,
            sectionActionHandler,
            sectionViewModelActionHandler
        )
    }

    private fun setDefaultWidgetActionHandler(sectionComponentData: SectionComponentData) {
        // Type matching is exact and case-sensitive: "FORM_V2" gets a FormActionHandlerImpl, while
        // "form" or any unlisted type falls to the plain WidgetActionHandlerImpl.
        when (sectionComponentData.type) {
            "FORM", "FORM_V2" -> sectionComponentData.actionHandler =
                FormActionHandlerImpl(sectionViewModelActionHandler, sectionActionHandler)
            "DRAW_WIDGET","CAMERA_WIDGET","CAMERA_WIDGET_V2" -> sectionComponentData.actionHandler =
                MediaWidgetActionHandlerImpl(sectionViewModelActionHandler,sectionActionHandler)
            "RICH_CHECKBOX_WITH_MULTI_LINK" -> sectionComponentData.actionHandler =
                MultiCheckBoxActionHandlerImpl(sectionViewModelActionHandler,sectionActionHandler)
            else -> sectionComponentData.actionHandler =
                WidgetActionHandlerImpl(sectionViewModelActionHandler, sectionActionHandler)
        }
    }

}
