/*
 * Carries an optional AssetDetail from the "assetDetail" key of a section component; cloning from
 * another LottieComponentData replaces it, even with null, and returns this.
 */
package com.valdano.pv.core.widget.lottieWidget

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData
import com.valdano.pv.core.model.asset.AssetDetail

class LottieComponentData : SectionComponentData() {

    @SerializedName("assetDetail")
    var assetDetail: AssetDetail? = null

    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        if (sectionComponentData is LottieComponentData) {
            this.assetDetail = sectionComponentData.assetDetail;
        }
        return this;
    }

}
