package obsavex.actionHandler.widgetActionHandlers

import com.valdano.base.section.model.WidgetActionHandler

/**
 * The action handler a form widget is given: the shared widget actions, plus forwarding of a
 * field's auto-populate choice.
 */
interface FormActionHandler : WidgetActionHandler {

    fun onWidgetAutoPopulate(fieldDataType: String, autoPopulate: Boolean)
}
