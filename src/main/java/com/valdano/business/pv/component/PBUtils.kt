/*
 * Maps a component type name to its view model class by passing the call to NCUtils.
 */
package com.valdano.business.pv.component

import obsavex.util.NCUtils
import obsavex.viewmodel.BaseComponentVM

object PBUtils {
    fun <T : BaseComponentVM?> getVMClass(type: String): Class<T> {
        return NCUtils.getVMClass<T>(type)
    }
}
