/*
 * Adds the "BOTTOM_SHEET_V2" submit loader type, read and written as SubmitLoaderV2, and leaves
 * every other type to the parent's getType.
 */
package com.valdano.pv.core.typeadapters

import com.valdano.base.section.typeadapter.SubmitLoaderTypeAdapter
import com.valdano.pv.core.model.loader.SubmitLoaderV2
import java.lang.reflect.Type

open class PVSubmitLoaderTypeAdapter : SubmitLoaderTypeAdapter() {

    override fun getType(type: String?): Type {
        return when (type) {
            "BOTTOM_SHEET_V2" -> SubmitLoaderV2::class.java
            else -> super.getType(type)
        }
    }
}
