/*
 * Extends the base field data factory without changing it, so get builds FieldData exactly as
 * BaseFieldDataFactory does.
 */
package com.valdano.business.pv.fielddata

import com.valdano.base.section.model.request.fieldData.FieldData
import obsavex.BaseFieldDataFactory

class PBFieldDataFactory: BaseFieldDataFactory() {
    override fun get(componentType: String, componentDataType: String, value: Any?): FieldData? {
        return super.get(componentType, componentDataType, value)
    }
}
