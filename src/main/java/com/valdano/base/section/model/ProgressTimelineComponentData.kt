/*
 * Binds a timeline's list of coded steps and a current progress string, and merges a newer
 * instance into this one.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ProgressTimelineComponentData : SectionComponentData() {


    @SerializedName("values")
    var values: List<Value>? = null

    @SerializedName("currentProgress")
    var currentProgress: String? = null

    class Value : Serializable {
        @SerializedName("code")
        var code: String? = null

        @SerializedName("displayName")
        var displayName: String? = null

        /**
         * The JSON key index is read into currentIndex.
         */
        @SerializedName("index")
        var currentIndex: Int?=null

    }

    /**
     * Copies values and currentProgress only when the source sets them. The list is shared by
     * reference, and this object is returned after being changed in place.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        val data: ProgressTimelineComponentData? =
            sectionComponentData as ProgressTimelineComponentData
        data?.values?.let {
            this.values = data.values
        }
        data?.currentProgress?.let {
            this.currentProgress = data.currentProgress
        }
        return this
    }
}
