/*
 * Contract for passing a section action to a view-model layer, together with an optional callback
 * that may be null.
 */
package com.valdano.base.section.action

import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.contracts.WidgetActionCallback

interface ISectionViewModelActionHandler {
    fun handleAction(action: BaseSectionAction, actionCallback: WidgetActionCallback?)

}
