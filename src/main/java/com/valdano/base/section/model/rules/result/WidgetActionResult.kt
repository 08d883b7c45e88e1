/*
 * Adds to BaseResult an untyped data payload under the JSON key data.
 */
package com.valdano.base.section.model.rules.result

import com.google.gson.annotations.SerializedName

class WidgetActionResult : BaseResult() {
    @SerializedName("data")
    var data: Any? = null
}
