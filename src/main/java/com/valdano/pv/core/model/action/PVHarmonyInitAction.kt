/*
 * Carries a framework configuration and a list of use cases, each an id and namespace; both are
 * mutable and start null.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.harmony_core.sdk.data.model.FrameworkConfig

class PVHarmonyInitAction: BaseSectionAction() {

    @SerializedName("frameworkConfig")
    var frameworkConfig: FrameworkConfig? = null

    @SerializedName("useCases")
    var useCases: List<PVHarmonyUseCase>? = null
}
