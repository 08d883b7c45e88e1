package obsavex.actionHandler.widgetActionHandlers

import com.valdano.base.section.model.IntentDetailsData

/**
 * The action handler a multi-link checkbox widget is given: its link taps and checkbox changes.
 */
interface IntentDetailsLinkClickActionHandler {

    fun onLinkClicked(intentDetailsData: IntentDetailsData)

    fun onGenericLinkClicked(url: String, fieldDataType: String)

    fun onMultiLinkCheckboxClicked(checked: Boolean, fieldId: String, fieldDataType: String, value: Boolean)
}
