package com.valdano.business.pv.typeadapters

import com.valdano.base.section.typeadapter.PopupDataTypeAdapter
import com.valdano.business.pv.action.popupAction.model.RichTextBottomSheetPopupData
import java.lang.reflect.Type

/**
 * The host's rich-text bottom sheet; every other popup type goes to the base mapping.
 */
open class PBPopupDataTypeAdapter : PopupDataTypeAdapter() {
    override fun getType(type: String?): Type = when (type) {
        "RICH_TEXT_BOTTOM_SHEET" -> RichTextBottomSheetPopupData::class.java
        else -> super.getType(type)
    }
}
