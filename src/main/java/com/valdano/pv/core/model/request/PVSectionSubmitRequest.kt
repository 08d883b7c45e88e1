/*
 * Extends the base section submit request with an optional component kit version and intent, both
 * null until assigned.
 */
package com.valdano.pv.core.model.request

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.request.section.SectionSubmitRequest

class PVSectionSubmitRequest : SectionSubmitRequest() {

    @SerializedName("componentKitVersion") var componentKitVersion: Int?= null

    @SerializedName("intent") var intent: String?= null
}
