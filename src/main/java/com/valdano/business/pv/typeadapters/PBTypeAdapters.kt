/*
 * Supplies the Gson adapters for four polymorphic base types, keyed by the base class each adapter
 * handles.
 */
package com.valdano.business.pv.typeadapters

import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.actions.popupData.BasePopupData
import com.valdano.base.section.model.request.fieldData.FieldData
import java.lang.reflect.Type

object PBTypeAdapters {
    /**
     * Builds fresh adapter instances on each call; the values are typed Any because the adapters
     * share no common type.
     */
    fun getMap(): Map<Type, Any> {
        return mapOf(
            BaseSectionAction::class.java to PBActionTypeAdapter(),
            FieldData::class.java to PBFieldDataTypeAdapter(),
            SectionComponentData::class.java to PBSectionComponentTypeAdapter(),
            BasePopupData::class.java to PBPopupDataTypeAdapter()
        )
    }
}
