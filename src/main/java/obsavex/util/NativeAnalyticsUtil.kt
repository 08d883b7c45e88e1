/*
 * Builds analytics payloads as a pair of an event name and a map of attributes, and sends nothing
 * itself, so the caller must dispatch the returned pair. Null arguments are stored as null values
 * under their keys, and @JvmStatic lets Java call each builder on the object directly.
 */
package obsavex.util

import java.util.HashMap

object NativeAnalyticsUtil {
    @JvmStatic
    fun sendDisclaimerUrlTappedEvent(url: String?): Pair<String, HashMap<String, Any?>> {
        val dataMap = HashMap<String, Any?>()
        dataMap["url"] = url
        return Pair("SHADOW_DISCLAIMER_URL_TAPPED", dataMap)
    }

    @JvmStatic
    fun sendDropdownChangeEvent(id: String?, value: String?): Pair<String, HashMap<String, Any?>> {
        val dataMap = HashMap<String, Any?>()
        dataMap["FIELD_ID"] = id
        dataMap["DROPDOWN_VALUE"] = value
        return Pair("DROPDOWN_CHANGE_EVENT", dataMap)
    }

    @JvmStatic
    fun datePickerInputMethod(
        isDateManuallyEntered: Boolean, fieldDataType: String): Pair<String, HashMap<String, Any?>> {
        val dataMap = HashMap<String, Any?>()
        dataMap["date_entered_manually"] = isDateManuallyEntered
        dataMap["FIELD_DATA_TYPE"] = fieldDataType
        return Pair("DATE_PICKER", dataMap)
    }


}
