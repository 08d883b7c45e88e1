/*
 * Holds an audio widget's settings as Gson-mapped fields on top of the base section data: play and
 * stop icon URLs, icon side, audio source, subtitle and parent background color. Merging copies
 * only the non-null fields of another instance of the same type into this one and returns this
 * one.
 */
package com.valdano.pv.core.widget.audioWidget

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData

class AudioWidgetComponentData : SectionComponentData() {

    @SerializedName("playImageUrl")
    var playImageUrl: String? = null

    @SerializedName("stopImageUrl")
    var stopImageUrl: String? = null

    @SerializedName("imageAlignment")
    var imageAlignment: String? = null

    @SerializedName("audioUrl")
    var audioUrl: String? = null

    @SerializedName("subTitle")
    var subTitle: String? = null

    @SerializedName("parentBackgroundColor")
    var parentBackgroundColor: String? = null

    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        // A null argument or one of another type makes the safe cast yield null, so no field
        // changes.
        val inData = sectionComponentData as? AudioWidgetComponentData

        inData?.playImageUrl?.let {
            playImageUrl = it
        }
        inData?.stopImageUrl?.let {
            stopImageUrl = it
        }
        inData?.imageAlignment?.let {
            imageAlignment = it
        }
        inData?.audioUrl?.let {
            audioUrl = it
        }
        inData?.subTitle?.let {
            subTitle = it
        }
        inData?.parentBackgroundColor?.let {
            parentBackgroundColor = it
        }

        return this
    }
}
