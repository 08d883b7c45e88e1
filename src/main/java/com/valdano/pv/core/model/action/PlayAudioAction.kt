/*
 * An action that carries only the URL of an audio clip, null if absent.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.BaseSectionAction

class PlayAudioAction : BaseSectionAction() {

    @SerializedName("audioUrl")
    val audioUrl: String? = null
}
