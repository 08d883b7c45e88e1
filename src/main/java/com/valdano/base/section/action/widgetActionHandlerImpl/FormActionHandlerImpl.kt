/*
 * Form widget handler that inherits the shared actions from WidgetActionHandlerImpl and adds the
 * form auto-populate hook, forwarding it to the section action handler.
 */
package com.valdano.base.section.action.widgetActionHandlerImpl

import com.valdano.base.section.action.ISectionViewModelActionHandler
import com.valdano.base.section.model.SectionActionHandler
import obsavex.actionHandler.widgetActionHandlers.FormActionHandler

open class FormActionHandlerImpl(
    sectionViewModelActionHandler: ISectionViewModelActionHandler,
    private val sectionActionHandler: SectionActionHandler
) : WidgetActionHandlerImpl(sectionViewModelActionHandler, sectionActionHandler), FormActionHandler {

    /**
     * Passes the field data type and flag unchanged, leaving any auto-populate decision to
     * SectionActionHandler.
     */
    override fun onWidgetAutoPopulate(fieldDataType: String, autoPopulate: Boolean) {
        sectionActionHandler.onFormFieldAutoPopulate(fieldDataType, autoPopulate)
    }

}
