/*
 * Names one use case by id and namespace; both are mutable and default to empty strings.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PVHarmonyUseCase: Serializable {

    @SerializedName("useCaseId")
    var useCaseId: String = ""


    @SerializedName("namespace")
    var namespace: String = ""
}
