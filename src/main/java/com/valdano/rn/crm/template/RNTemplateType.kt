/*
 * Names the template kinds this module knows, each carrying the string key used to identify it,
 * with Unknown as the value that matches none of the others.
 */
package com.valdano.rn.crm.template

import com.valdano.crm.contract.model.template.TemplateType

public enum class RNTemplateType(override val type: String) : TemplateType {
    TITLE_MESSAGE_IMAGE("TITLE_MESSAGE_IMAGE"),
    ICON_TITLE_SUBTITLE("ICON_TITLE_SUBTITLE"),
    ICON_TITLE_SUBTITLE_META("ICON_TITLE_SUBTITLE_META"),
    HTML("HTML"),
    RN_INTERSTITIAL("RN_INTERSTITIAL"),
    RN_INAPP_WIDGET("RN_INAPP_WIDGET"),
    YATRA_JOURNEY_WIDGET("YATRA_JOURNEY_WIDGET"),
    INAPP_WIDGET("INAPP_WIDGET"),
    Unknown("Unknown")
}
