/*
 * Back navigation action. analyticsData is transient, so Gson and Java serialization both skip it.
 */
package com.valdano.base.section.model.actions

import java.io.Serializable

class MoveToBackAction : BaseSectionAction(), Serializable {
    @Transient
    var analyticsData:String?=null
}
