/*
 * Holds the settings of an SMS-sending section action, which Gson reads from JSON: the
 * destination, the content, a timeout, a cancel flag, the action to run after delivery, and the
 * texts shown while sending.
 */
package com.valdano.business.pv.action.sendSms

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.BaseSectionAction

class SendSmsAction : BaseSectionAction() {
    /**
     * The setters are private, so these fields are filled from the JSON keys named in the
     * annotations rather than set by callers.
     */
    @SerializedName("smsDestination")
    var smsDestination: String? = null
        private set

    @SerializedName("smsContent")
    var smsContent: String? = null
        private set

    @SerializedName("sendSmsTimeout")
    val sendSmsTimeout: Long = 60 * 1000

    @SerializedName("cancelable")
    val cancelable: Boolean = true

    @SerializedName("onSmsDeliveredAction")
    var onSmsDeliveredAction: BaseSectionAction? = null
        private set

    @SerializedName("loadingText")
    var loadingText: String? = null
        private set

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("subtitle")
    var subtitle: String? = null
        private set

    @SerializedName("bottomButtonText")
    var bottomButtonText: String? = null
        private set

}
