/*
 * Holds the server-described settings of a product list section: its rows, optional header, footer
 * and empty items, loader and refresh texts, and flags. Gson fills the fields by their serialized
 * names. cloneSectionNonNullProperties merges a newer copy into this one.
 */
package com.valdano.pv.core.widget.productList

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData
import java.util.ArrayList

class ProductListComponentData : SectionComponentData() {
    @SerializedName("productList")
    var productList = ArrayList<ProductListItem>()

    @SerializedName("sourceUrl")
    var sourceUrl: String? = null

    @SerializedName("header")
    var header: ProductListItem? = null

    @SerializedName("footer")
    var footer: ProductListItem? = null

    @SerializedName("empty")
    var empty: ProductListItem? = null

    @SerializedName("loaderText")
    var loaderText: String? = null

    @SerializedName("refreshButtonText")
    var refreshButtonText: String? = null

    @SerializedName("refreshAllowed")
    var refreshAllowed = false

    @SerializedName("defaultValue")
    var defaultValue: String? = null

    @SerializedName("showDivider")
    var showDivider: Boolean? = true

    /**
     * Throws ClassCastException unless the argument is a ProductListComponentData. The row list is
     * always replaced in full, even by an empty list. The other copied fields are replaced only
     * when the incoming value is non-null: with an incoming sourceUrl of null and a new header,
     * the old sourceUrl stays and the header changes. refreshAllowed is not copied. Returns this.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData): SectionComponentData {
        val data = sectionComponentData as ProductListComponentData
        productList.clear()
        productList.addAll(data.productList)
        if (data.sourceUrl != null)
            sourceUrl = data.sourceUrl
        if (data.loaderText != null)
            loaderText = data.loaderText
        if (data.header != null)
            header = data.header
        if (data.footer != null)
            footer = data.footer
        if (data.empty != null)
            empty = data.empty
        if (data.defaultValue != null)
            defaultValue = data.defaultValue
        if (data.refreshButtonText != null)
            refreshButtonText = data.refreshButtonText
        if (data.showDivider != null)
            showDivider = data.showDivider
        return this
    }
}
