package com.valdano.crm.contract.model.template

enum class TemplateTypeImpl(override val type: String) : TemplateType {
    TITLE_MESSAGE_IMAGE("TITLE_MESSAGE_IMAGE"),
    ICON_TITLE_SUBTITLE("ICON_TITLE_SUBTITLE")
}
