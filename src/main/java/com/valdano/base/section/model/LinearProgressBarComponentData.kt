/*
 * Binds a linear progress bar's JSON settings and merges a newer instance into this one, keeping
 * the current value wherever the source field is null.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

class LinearProgressBarComponentData : SectionComponentData() {

    @SerializedName("progress")
    var progress: Int? = null


    @SerializedName("description")
    var description: String? = null

    @SerializedName("max")
    var max: Int? = null

    @SerializedName("indeterminate")
    var indeterminate: Boolean? = null

    /**
     * Casts the argument, so any other subclass throws; this object is changed in place and
     * returned. Example: max is 100 here and the source has progress 40 and max null, so the
     * result has progress 40 and max 100.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData): SectionComponentData {
        val data: LinearProgressBarComponentData =
            sectionComponentData as LinearProgressBarComponentData
        data.progress?.let {
            progress = data.progress
        }
        data.max?.let {
            max = data.max
        }
        data.indeterminate?.let {
            indeterminate = data.indeterminate
        }
        data.description?.let {
            description = data.description
        }
        return this
    }

}
